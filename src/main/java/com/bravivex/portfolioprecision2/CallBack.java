package com.bravivex.portfolioprecision2;

/**
 * User callback during optimization.
 * Users can inherit from this class and implement their own
 * {@link #execute} method to gain control during long-running optimizations.
 * <br>
 * This can be useful for reporting progress to a GUI, or for aborting an
 * optimization after a timeout.  Timeouts can be most easily
 * implemented using the {@link Portfolio#setFuelGauge} call,
 * which will measure time that is actually spent in the optimizer.  If a
 * timeout is measured in wall-clock time, the user would have to keep a time
 * record within {@link #execute} and subtract out the time spent
 * there (which may vary arbitrarily if the process is swapped out, or if the
 * user's GUI is displaying something on the screen).
 */
public abstract class CallBack extends HandleObject {
    /**
     * The native peer is created here, so every subclass instance gets one before its own
     * constructor body runs.
     */
    protected CallBack() {
	init();
    }

    /** Abort an optimization as soon as possible.
     * This method may be called within {@link #execute} to
     * stop the active optimization. The optimization method
     * {@link Portfolio#optimize} may return
     * {@link SolverStatus#Aborted} or
     * {@link SolverStatus#Suboptimal}.
     */
    protected void abort() {
	// Only sets a flag; the optimizer sees the request when realExecute returns, not at this
	// point.
	abort_ = true;
    }

    protected abstract void execute();

    public native void release();

    static {
	// The native library must be loaded before any native method, init included, can run.
	LibraryLoader.loadLibraries();
    }

    private boolean abort_ = false;

    private native void init();

    /**
     * The native side calls this on each callback; it returns true when execute() called abort().
     */
    private boolean realExecute() {
	// Clearing the flag first means an abort asked for in an earlier callback is not reported
	// again. Only a call to abort() during this execute() returns true.
	abort_ = false; // Set it before we call execute()
	execute();
	return abort_;
    }
}
