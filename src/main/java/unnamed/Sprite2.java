/*
 * Bitmap under another name; it adds no members of its own.
 */
package unnamed;

public class Sprite2 extends Bitmap
{
}
