package star.fragments;

//measure elapsed time in milliseconds
public class Stopwatch {
   private long frozenElapsed;
   private boolean frozen;
   /**
    * The instance initializer below resets startTime, frozenElapsed and frozen.
    */
   private long startTime = System.nanoTime();
   {
      this.startTime =  System.nanoTime();
      this.frozenElapsed = -1L;
      this.frozen = true;
   }
   public long elapsed() {
      // While frozen is true this returns the frozen value, which is -1 until the first tick
      // captures a time; otherwise it returns the live milliseconds.
      return this.frozen ? this.frozenElapsed : (System.nanoTime() - this.startTime) / 1000000;
   }

   public long getFrozenElapsed() {
      return this.frozenElapsed;
   }

   public void start() {
      this.startTime = System.nanoTime();
      this.frozen = false;
   }

   /**
    * Freezes the whole milliseconds since start. Because of the integer division it only changes
    * state once at least 1 ms has passed and the count differs from the last frozen value.
    */
   public void tick() {
      if (!this.frozen) {
         long elapsed = (System.nanoTime() - this.startTime) / 1000000;
         if (this.frozenElapsed != elapsed) {
            this.frozenElapsed = elapsed;
            this.startTime = System.nanoTime();
            this.frozen = true;
         }
      }
   }
}
