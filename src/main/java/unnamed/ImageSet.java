/*
 * AnimationSet under another name, built from a Game passed straight to its constructor.
 */
package unnamed;

public class ImageSet extends AnimationSet
{
	public ImageSet(Game game)
	{
		super(game);
	}
}
