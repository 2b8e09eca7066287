package unnamed;

/** The audio manager's statics under the name the canvas reads them by. */
public final class AudioState extends GlState
{
}
