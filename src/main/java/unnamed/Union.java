package unnamed;

/** The menu widget (Layouts) under the name GameScreen.9 uses. */
public final class Union extends Layouts
{
}
