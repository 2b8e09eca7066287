package unnamed;

/** The menu widget (Layouts) under the name GameScreen.3 and Scoreboard uses. */
public final class ItemListScreen extends Layouts
{
}
