/*
 * Drives one animation of an AnimationSet, chosen by currentAnim, forwarding play, update, draw
 * and query calls with that index. update advances it by the milliseconds the shared frame timer
 * measured, and playWith selects the animation, places it and sets its transform from facing.
 * currentAnim starts at -1, so playAt or playWith should run before the per-frame calls.
 */
package unnamed;

public class Sprite
{
   // Sets sprite bounds
   public final void setSize( int width, int height )
   {
      // Set sprite bounds
      this.animation.setSize( width, height );
   }

   public final boolean isDone()
   {
      return this.animation.isFinished(this.currentAnim);
   }
   
   public final void update()
   {
      // Uses CricketGame.frameTimer.elapsedMs, so each step matches the gap the timer measured at
      // its last update.
      this.animation.advance(CricketGame.frameTimer.elapsedMs, this.currentAnim);
   }
   
   public final void draw()
   {
      this.animation.drawState(this.currentAnim);
   }
   
   // Plays some animation
   public final void playAt(int frameIndex, int animIndex, int posX, int posY)
   {  
      // A new Point2 is built on every call.
      Point2 position = new Point2();
      position.x = posX;
      position.y = posY;
   
      playWith(frameIndex, animIndex, position);
   }
   
   // Plays some animation
   public final void playWith(int frameIndex, int animIndex, Point2 position)
   {      
      this.frame = frameIndex;
      this.currentAnim = animIndex;
      
      // Activate animation
      animation.play( currentAnim, 0, position.x, position.y );
      // facing 1 selects transform 2; any other facing, 0 included, selects transform 1.
      if (facing == 1)
         animation.setTransform(currentAnim, (byte) 2);
      else
         animation.setTransform(currentAnim, (byte) 1);
   }
   
   // Computes the position offset between frames of two animations
   public final Point2 getOffset(int animIndexA, int animIndexB)
   {
      // Returns null if either animation is invalid. Otherwise it starts from B's position and
      // subtracts the gap between A's end-frame bounds and B's current-frame bounds: with
      // boundsA.x 10 and boundsB.x 4, x drops by 6. x shifts only when facing is 0; y always
      // shifts.
      int frameIndexA, frameIndexB;
      Point2 offset = null;
      Rect boundsA = null, boundsB = null;
      
      if (animation.isInvalid(animIndexA) || animation.isInvalid(animIndexB))
         return null;
      
      frameIndexA = animation.getEndFrame(animIndexA);
      frameIndexB = animation.getFrame(animIndexB);
      
      offset = animation.getPosition(animIndexB);
      
      boundsA = animation.getFrameBounds(animIndexA, frameIndexA);
      boundsB = animation.getFrameBounds(animIndexB, frameIndexB);
      
      int offsetX = boundsA.x - boundsB.x;
      int offsetY = boundsA.y - boundsB.y;
      
      if (this.facing == 0)
      {
         offset.x -= offsetX;
      }
      
      offset.y -= offsetY;
      
      return offset;
   }
   
   // Sets position of the current animation
   public final void setOffset(int offsetX, int offsetY)
   {
      Point2 position = new Point2();
      position.set(offsetX, offsetY);
      
      this.animation.setPosition(this.currentAnim, position);
   }
   
   // Gets current animation frame index
   public final int getFrame()
   {
      return this.animation.getFrame( this.currentAnim );
   }
   
   // Gets position for current animation
   public final Point2 getPosition()
   {
      return this.animation.getPosition( this.currentAnim );
   }
   
   public final boolean hasFrames()
   {
      return this.animation.hasFrames( this.currentAnim );
   }
   
   // Determines if animation has reached target frame
   public final boolean isAtTarget()
   {
      int interimFrame = this.animation.getFrame( this.currentAnim );      
      // Compares currentAnim's present frame number with targetAnim.
      if (interimFrame == this.targetAnim)
         return true;
      
      return false;
   }
   
   // Draws current animation if auto-advance is set
   public final void drawIfAuto()
   {
      // Uses draw, whereas draw() above uses drawState.
      if (autoAdvance)
         animation.draw(currentAnim);
   }
   
   // Sets mode
   public final void setMode(int newMode)
   {
      // Only 0, 1 and 2 are accepted; other values leave mode unchanged.
      if (newMode < 0 || newMode > 2)
         return;
      
      this.mode = newMode;
   }
   
   // Sets priority state
   public final void setPriority( int newPriority )
   {
      // Negative values are ignored, here and in setFacing and setFrame.
      if( newPriority < 0 )
         return;
      
      this.priority = newPriority;
   }
   
   // Sets facing direction
   public final void setFacing( int dir )
   {
      if( dir < 0 ) // invalid direction
         return;
      
      this.facing = dir;
   }
   
   // Sets current frame index
   public final void setFrame( int time )
   {
      if( time < 0 ) // invalid frame
         return;
      
      this.frame = time;
   }
   
   // Enables or disables animation looping
   public final void setLooping( boolean enabled )
   {
      this.animation.setEnabled(enabled);
   }
   
   // Gets current looping state for animation
   public final boolean isLooping()
   {
      return this.animation.isEnabled();
   }
   
   /**
    * Read by each Sprite's field initializer, so it must be set before the first Sprite is created
    * or AnimationSet receives null.
    */
   public static Game game;
   
   public AnimationSet animation = new AnimationSet(game);
   
   public float elapsed = 0.0f;
   
   // Animation parameters
   public int mode = 2;
   public int priority = 0;
   public int frame = 0;
   public int facing = 0;
   public int targetAnim = -1;
   /**
    * Stays -1 until playWith sets it.
    */
   public int currentAnim = -1;
   public boolean paused = false;
   public boolean autoAdvance = false;
}
