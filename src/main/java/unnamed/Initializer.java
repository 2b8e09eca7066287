package unnamed;

/** Created once by the match screen's constructor; what it set up is not known, and nothing reads it. */
final class Initializer
{
}
