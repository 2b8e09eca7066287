package unnamed;

/** The menu widget (Layouts) under the name the match screen's menus use. */
public final class Menu extends Layouts
{
}
