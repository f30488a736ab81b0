package tools;

/**
 * This Thread implementation can be paused and unpaused
 * and its process() method can be easily described by
 * sub-classes.
 * 
 * 
 */
public abstract class ExtThread extends Thread {
	private volatile boolean isDone = true;
	private volatile boolean isPaused = false;
	protected long waiting = 100;
	int c = 0;

	/**
	 * Waitingtime betwenn to process calls
	 * @param waiting
	 */
	public final void setWaitingTime(long waiting) {
		this.waiting = waiting;
	}

	/**
	 * Default waiting time is 100ms
	 */
	public ExtThread() {
	}

    /**
     * Waiting time between to process calls
     * 
     * @param waiting Waiting time
     */
	public ExtThread(long waiting) {
		this();
		this.waiting = waiting;
	}

	@Override
	public synchronized void start() {
		// Set before super.start() so run() sees the loop as active from its first check.
		isDone = false;
		super.start();
	}

	@Override
	public void run() {
		while (!isDone) {
			try {
				// The sleep comes before every call, so the first process() happens one waiting
				// time after start.
				Thread.sleep(waiting);
			} catch (InterruptedException e) {
				// ok
			}
			// While paused the loop still wakes every waiting time, just skipping process().
			if (isPaused)
				Thread.yield();
			else {
				process();
				Thread.yield();
			}
			
		}
	}

    /**
     * This method will be called every waiting time;
     */
	public abstract void process();
	
	public boolean isRunning() {
		return !isDone;
	}
	
	public void pause() {
		isPaused = true;
	}
	
	public void unpause() {
		isPaused = false;
	}

	/**
	 * Blocks until run() finishes, which takes up to one waiting time plus a running process()
	 * call.
	 */
	public synchronized void end() {
		isDone = true;
		try {
			join();
		} catch (InterruptedException e) {
			Debug.out(Debug.ERR, "Could not terminate Thread.");
		}
	}
}
