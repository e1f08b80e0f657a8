import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource, /name, with the given loop count (-1 repeats for ever). A sound that
 * cannot be played is printed and ignored.
 */
public class SoundPlayerUtil {

	private Player player;

	public SoundPlayerUtil(String name, int loopCount) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/" + name), "audio/midi");
			player.realize();
			player.setLoopCount(loopCount);
		} catch (Exception e) {
			System.out.println("sound:" + name);
			e.printStackTrace();
			player = null;
		}
	}

	public void start() {
		try {
			if (player != null) {
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
