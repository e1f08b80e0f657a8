import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GM extends MIDlet implements Runnable {
	static short sleepTime = 70;

	MyGameCanvas displayable = new MyGameCanvas();
	Thread thread;
	static int gameIndex = 0;
	public void startApp() {
		instance = this;
		Display.getDisplay(this).setCurrent(displayable);
		// startApp runs again when the platform resumes the paused application; the loop started
		// on the first call is still running then.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public void run() {
		while (true) {
			try {
				// gameIndex counts only the loop ticks spent while the canvas is in ST_PLAY.
				if(MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY){
					gameIndex+=1;
				}
				// Sleeping sleepTime (70 ms) before each repaint caps redraws at about 14 per
				// second.
				Thread.sleep(sleepTime);
				displayable.repaint();
			} catch (Exception e) {
			}
		}
	}
	static GM instance;
	static int fps;
	int fpsSpeed;
	long fpsTime;
}
