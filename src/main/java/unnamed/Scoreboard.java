/*
 * Records the match's shots and draws their trajectories over a board image, with the striker's
 * name, the score and a colour legend. Shots live in the static ballPaths vector at four entries
 * each. paint replays them through Pitch3D, and adjustLastRun sets a shot's colour after it is
 * added. The constructor must run before the static methods because it creates the vectors, and
 * load must come before paint, which reads boardImage. While Game.selectedIndex is 2, nothing is
 * recorded.
 */
package unnamed;

import java.util.Vector;

public final class Scoreboard {

	private static GameScreen screen;
	public Sprite2 ballImage;
	public Sprite2 boardImage;

	public static Vector ballPositions;
	public static Vector ballPaths;
	/** The shot paths under the name the match screen uses. */
	public static Vector entries;
	/** When the last shot was recorded (the match clock). */
	public long lastTime;
	public int selectedIndex;
	/**
	 * Replaced in the constructor. Going by the legend labels, a shot's colour entry indexes it as
	 * 0 dot, 1 run, 2 no ball, 3 wide and 7 wicket.
	 */
	public int[] colors = new int[]{0xFF000000,0xFFF7F701,0xFFFFFFFF,0xFFFA00DA,0xFF00FFF6,0xFFFFFFFF,0xFF000CFF,0xFFA40000};
	public Scoreboard(GameScreen g) {	
		 colors = new int[]{0xFF00FFF6,0xFF000CFF,0xFFFFFFFF,0xFFFA00DA,0xFFA40000,0xFFFFFFFF,0xFF000CFF,0xFFA40000};
		screen = g;
		ballPositions=new Vector();
		ballPaths= new Vector();
		// entries is the same Vector as ballPaths, so changes through either name show in both.
		// Each construction replaces both static vectors and drops earlier trails.
		entries = ballPaths;
	}

	public final void load() {
		if(this.ballImage == null) {
			this.ballImage = new Sprite2();
			this.ballImage.load(48129, null);
		}
		if(this.boardImage == null) {
			this.boardImage = new Sprite2();
			this.boardImage.load(48128, null);
		}
		ResourceReader.cleanup();
	}

	public final void unload() {
		if(this.ballImage != null) {
			this.ballImage.release();
			this.ballImage = null;
		}
		if(this.boardImage != null) {
			this.boardImage.release();
			this.boardImage = null;
		}
		ResourceReader.cleanup();
	}
	
	    public static void clearTrails()
	    {
	        if(Game.selectedIndex == 2)
	        {
	        	ballPositions.removeAllElements();
	        	ballPaths.removeAllElements();
	        }
	        if(GameScreen.game.match.hasFlag(MatchState.INNINGS) || GameScreen.currentState == 10)
	        {
	        	ballPositions.removeAllElements();
	        }
	        // ballPaths is emptied on every call. ballPositions is emptied only in mode 2, with
	        // flag INNINGS or MATCH, or in state 10.
	        ballPaths.removeAllElements();
	        if(GameScreen.game.match.hasFlag(MatchState.MATCH))
	        {
	        	ballPositions.removeAllElements();
	        }
	    }
	
   public static void addPoint(float x, float y)
    {
        if(Game.selectedIndex == 2)
			return;
        // Each point adds four Floats: its x and y followed by two -10 values.
        ballPositions.addElement(new Float(x));
        ballPositions.addElement(new Float(y));
        ballPositions.addElement(new Float(-10F));
        ballPositions.addElement(new Float(-10F));
    }

    public static void adjustLastRun(int i)
    {
        if(Game.selectedIndex == 2)
			return;
        if(ballPaths.size() > 0)
        {
			// Traced: with none of flags 2, 4, 8, 16 and 32 set and i = 4 the colour is 1. Flag 64
			// gives 2 and flag 128 gives 3, each forcing i to 0. Any of flags 2 to 32 gives 7
			// whatever 64 or 128 say. With no flags and i = 0 the colour stays 0.
			float colorIndex = i;
			if(!GameScreen.game.match.hasFlag(4) && !GameScreen.game.match.hasFlag(32) && !GameScreen.game.match.hasFlag(4)
					&& !GameScreen.game.match.hasFlag(8) && !GameScreen.game.match.hasFlag(2) && !GameScreen.game.match.hasFlag(16))
			{
				if(GameScreen.game.match.hasFlag(64)) {
					i = 0;
					colorIndex = 2;
				}
				else if(GameScreen.game.match.hasFlag(128)) {
					i = 0;
					colorIndex = 3;
				}
			}
			else {
				i = 0;
				colorIndex = 7;
			}
			if(i > 0)
			{
				colorIndex = 1;
			}
			// the last entry of a path holds its colour index
			ballPaths.removeElementAt(ballPaths.size()-1);
			ballPaths.addElement(new Float(colorIndex));
        }
    }
   
   public final void addTrail(Vec2 startPoint, Vec2 endPoint, float pitch)
    {
        if(Game.selectedIndex == 2)
			return;
       
        Vec2 endPoint2;
        Vec2 startPoint2;
   	    
        for(int i = 0; i < ballPaths.size(); i += 4){
        	endPoint2 = (Vec2) (ballPaths.elementAt(i+1));
        	startPoint2 = (Vec2) (ballPaths.elementAt(i));
        
        	if(endPoint2.x == endPoint.x
        			&& endPoint2.y == endPoint.y
        			&& startPoint2.x == startPoint.x
        			&& startPoint2.y == startPoint.y) {
        		// shift a repeated path slightly so it stays visible
        		int ex = Game.random(-2,2);
        		int ey = Game.random(-2,2);
        		endPoint.x += ex;
        		endPoint.y += ey;
        		// Setting i to -4 restarts the scan at 0 after the loop step, so the moved end
        		// point is checked against every stored path again. The caller's endPoint is moved
        		// in place, and both points are stored by reference.
        		i = -4;
        	}
        }
    
        ballPaths.addElement(startPoint);
     	ballPaths.addElement(endPoint);
     	// A path takes four entries: start, end, launch pitch and colours index. The duplicate
     	// scan and paint both walk the list in steps of four, and adjustLastRun replaces the -10.
     	ballPaths.addElement(new Float(pitch));
     	ballPaths.addElement(new Float(-10F));
     	   
     	// The board then names the current striker.
     	selectedIndex=(Controller.battingOrder.striker);
    }

	public final void paint() {
        int w, h;
        int x,y;

       	Game.beginPaint();
		
		Game.setFont(Game.font, ItemListScreen.titleFont);
		Game.font.drawString(Game.graphics, ItemListScreen.titleX, ItemListScreen.titleY+((ItemListScreen.titleBar.height - Game.font.getHeight(ItemListScreen.titleFont))>>1), Game.strings[197].getBytes(), 0, 8);
		w= Game.font.getHeight(ItemListScreen.bodyFont);
		h= Game.font.getHeight(ItemListScreen.smallFont);
		y= ItemListScreen.titleY+ItemListScreen.titleBar.height;
		
        x = GameScreen.game.view.camera.x;
        // The board is drawn twice, meeting at the screen centre: with width 240 and a 100-pixel
        // image the left copy starts at 20, and the second, drawn with transform argument 1,
        // starts at 120.
        final int ballToPitchGap = (Game.width >> 1) - this.boardImage.width;
     
        Game.graphics.drawRegion(this.boardImage, ballToPitchGap, y, 0, 0, this.boardImage.width, 98, 0, 0);
        Game.graphics.drawRegion(this.boardImage, (Game.width >> 1), y, 0, 0, this.boardImage.width, 98, 1, 0);
		// Layer 0 moves to the camera x and y 77 only for this draw and is then restored, so the
		// match view keeps its own position.
		int yy = GameScreen.game.view.layers.getPosition(0).y;
		int xx = GameScreen.game.view.layers.getPosition(0).x;
		//draw the ball, then put it back
        GameScreen.game.view.layers.setPosition(0, x, 77);
        GameScreen.game.view.layers.draw(0);
        GameScreen.game.view.layers.setPosition(0, xx, yy);

        final Rect pitchArea = new Rect();
        pitchArea.set(ballToPitchGap, y + (w * 3 >> 1), this.boardImage.width * 2, this.boardImage.height - (w * 3 >> 1));
        final Pitch3D path = new Pitch3D();
        // An exception stops the plotting of the remaining paths, but the rest of the screen is
        // still drawn.
        try {
        	int size = ballPaths.size();
        	for (int i = 0; i < size; i += 4) {
        		Vec2 startPoint = (Vec2) ballPaths.elementAt(i);
        		Vec2 endPoint = (Vec2) ballPaths.elementAt(i + 1);
        		Float pitch = (Float) ballPaths.elementAt(i + 2);
        		Float colorIndex = (Float) ballPaths.elementAt(i + 3);
        		path.setOffset(0.0F);
        		path.bounce = true;
        		path.setActive(true);
        		path.replay = true;
        		path.init(startPoint, endPoint, pitch.floatValue(), 1.05F);
        		Rect dot = new Rect();
        		boolean running = true;
        		// plot the trajectory pixel by pixel inside the board area
        		while (running) {
        			// Each step advances the replay by 0.005. A dot is plotted only where the
        			// shifted y falls inside the 98-pixel board band, and the loop ends once the
        			// path reports finished.
        			path.update(0.005F);
        			int dotY;
        			if ((dotY = path.position.y + 60) > y && dotY < y + 98) {
        				dot.set(path.position.x, dotY, 1, 1);
        				Game.graphics.fillRect(dot, colors[colorIndex.intValue()], true);
        			}
        			if (path.finished) {
        				running = false;
        			}
        		}
        	}
        } catch (Exception e) {}

        final Rect titleRect = new Rect();
        titleRect.x = 0;
        titleRect.y = y;
        titleRect.width = Game.width;
        titleRect.height = w * 3 >> 1;
        Game.graphics.fillRect(titleRect, 0xFF000000, true);
        int textY = titleRect.y + (titleRect.height - w >> 1);
        // Minus binds tighter than shift, and Java keeps only the low five bits of an int shift
        // count, so this tests 1 << 24 (8 - 48 = -40, and -40 & 31 = 24). While that bit is set,
        // the board snaps back to the current striker.
        if ((screen.keyState & 1 << 8 - 48) != 0) {
        	this.selectedIndex = Controller.battingOrder.striker;
        }
        byte[] s = Game.listener.teams[Game.indexOf(1, GameScreen.game.state)].players[Controller.battingOrder.batters[this.selectedIndex].nameIndex].name;
        Game.setFont(Game.font, ItemListScreen.bodyFont);
        Game.font.drawString(Game.graphics, 0, textY, s, 0, 32);
        Game.setFont(Game.font, ItemListScreen.smallFont);
        
		final Rect rect3 = new Rect();
		rect3.x = 0;
		rect3.y = y + 98;
		rect3.width = Game.width;
		rect3.height = h*3+8;
		Game.graphics.fillRect(rect3, 0xFF000000, true);
		
		String overs = null;
		// With 12 overs and 3 balls this reads OVERS: 12.3; with no balls in the current over it
		// reads OVERS: 12.
		if(GameScreen.game.match.balls > 0)
			overs = new StringBuffer("OVERS: ").append(GameScreen.game.match.overs).append(".").append(GameScreen.game.match.balls).toString();
		else
			overs = new StringBuffer("OVERS: ").append(GameScreen.game.match.overs).toString();
		String total = new StringBuffer("TOTAL: ").append(GameScreen.game.match.runs).toString();
		// The wicket count is added only below 10, giving TOTAL: 145/6 but just TOTAL: 145 at 10
		// wickets.
		if(GameScreen.game.match.wickets<10)total = new StringBuffer(String.valueOf(total)).append("/").append(GameScreen.game.match.wickets).toString();
		final byte[] totalText = total.getBytes();
		final byte[] oversText = overs.getBytes();
		
		// The strip is 3h+8 high, so rt = (h+8)/3 spaces the two lines evenly: with h = 10, rt is
		// 6, so overs sits 6 below the strip top and total sits 22 below.
		int rt = (rect3.height-h*2)/3;
		Game.font.drawString(Game.graphics, -5, rect3.y+rt+h+rt, totalText,0, 16);
		Game.font.drawString(Game.graphics, -5, rect3.y+rt,oversText, 0, 16);
		// colour legend
		final Rect r0 = new Rect();
		// Swatches are h square with rows h+2 apart, and labels start two swatch widths to the
		// right. The second column begins five swatch widths further right.
		r0.x = 5;
		r0.y = rect3.y+2;
		r0.width = h;
		r0.height = h;
		Game.graphics.fillRect(r0, colors[0], true);
		Game.font.drawString(Game.graphics, r0.x+2*r0.width, r0.y, "DOT".getBytes(), 0, 8);
		r0.y+=r0.height+2;
		Game.graphics.fillRect(r0, colors[1], true);
		Game.font.drawString(Game.graphics, r0.x+2*r0.width, r0.y, "RUN".getBytes(), 0, 8);
		r0.y+=r0.height+2;
		Game.graphics.fillRect(r0, colors[3], true);
		Game.font.drawString(Game.graphics, r0.x+2*r0.width, r0.y, "WIDE".getBytes(), 0, 8);
		r0.x+= 5*r0.width;
		r0.y = rect3.y+2;
		Game.graphics.fillRect(r0, colors[2], true);
		Game.font.drawString(Game.graphics, r0.x+2*r0.width, r0.y, "NO BALL".getBytes(), 0, 8);
		r0.y+=r0.height+2;
		Game.graphics.fillRect(r0, colors[7], true);
		Game.font.drawString(Game.graphics, r0.x+2*r0.width, r0.y, "WKT".getBytes(), 0, 8);
	}


	// The same operations under the names the match screen uses.
	public final void showShot(Vec2 from, Vec2 to, float pitch) {
		addTrail(from, to, pitch);
	}

	public final void draw() {
		paint();
	}

	public final void show() {
		load();
	}

	public final void hide() {
		unload();
	}

	/**
	 * Static, so it clears the trails that every Scoreboard shares.
	 */
	public static void reset() {
		clearTrails();
	}
}
