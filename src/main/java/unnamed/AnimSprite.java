/*
 * An AnimationSet under the name some callers use; it adds nothing.
 */
package unnamed;

public class AnimSprite extends AnimationSet
{
	public AnimSprite(Game game)
	{
		super(game);
	}
}
