package unnamed;

/** The menu widget (Layouts) under the name the match screen's result screen, player list and shot label use. */
public final class Union extends Layouts
{
}
