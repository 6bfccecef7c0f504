/*
 * A plain mutable holder for one wavedash's flag, window and tuning values, plus a separate
 * shift-lock countdown driven by startShiftLock and tick.
 */
package com.ralvovan.state;

public class WavedashState {
    private boolean isWavedashing;  
    private int wavedashWindow;      
    private float wavedashTraction;   
    private float wavedashBoost;      

    
    public boolean isWavedashing() { return isWavedashing; }
    public void setWavedashing(boolean wavedashing) { this.isWavedashing = wavedashing; }

    public int getWavedashWindow() { return wavedashWindow; }
    public void setWavedashWindow(int wavedashWindow) { this.wavedashWindow = wavedashWindow; }

    public float getWavedashTraction() { return wavedashTraction; }
    public void setWavedashTraction(float wavedashTraction) { this.wavedashTraction = wavedashTraction; }

    public float getWavedashBoost() { return wavedashBoost; }
    public void setWavedashBoost(float wavedashBoost) { this.wavedashBoost = wavedashBoost; }

    
    /**
     * Clears only the four wavedash fields; shiftLock is left to keep counting down on its own.
     */
    public void reset() {
        isWavedashing = false;
        wavedashWindow = 0;
        wavedashTraction = 0;
        wavedashBoost = 0;
    }

    private int shiftLock = 0;

    public void startShiftLock() {
// After this call, isShiftLocked stays true until tick has run three times (3 → 2 → 1 → 0).
shiftLock = 3; 
}

public void tick() {
// Stops at zero, so extra tick calls never make the counter negative.
if (shiftLock > 0)
shiftLock--;
}

public boolean isShiftLocked() {
return shiftLock > 0;
}
}
