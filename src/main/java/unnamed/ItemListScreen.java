package unnamed;

/** The menu widget (Layouts) under the name Scoreboard uses. */
public final class ItemListScreen extends Layouts
{
}
