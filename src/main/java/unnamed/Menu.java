package unnamed;

/** The menu widget (Layouts) under the name the match screen's menus (GameScreen.2, .8) uses. */
public final class Menu extends Layouts
{
}
