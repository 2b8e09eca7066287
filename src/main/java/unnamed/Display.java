package unnamed;

/** The game-state holder under the name the menu widget and parts of the match screen use. */
public class Display extends Game
{
	/** panelStyle: where the match screen reads Display.textStyle it means the panel's settings. */
	public static PanelStyle textStyle;
}
