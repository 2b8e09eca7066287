package unnamed;

/** The menu widget (Layouts) under the name CricketGame uses. */
public final class Layout extends Layouts
{
}
