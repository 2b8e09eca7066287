package unnamed;

/** The tournament (Progress) under the name the holder creates it by. */
public final class SoundPlayer extends Progress
{
}
