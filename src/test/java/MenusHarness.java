/** The states the menu, store and mode tests pass through, and the shared menu cursor. */
public abstract class MenusHarness extends GameHarness {

	static int index() {
		return num("MyGameCanvas", "index");
	}
}
