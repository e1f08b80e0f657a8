/** The states the menu, store and mode tests pass through, and the shared menu cursor. */
public abstract class MenusHarness extends GameHarness {

	static final int ST_LOAD = 1, ST_MENU = 2, ST_SETUP = 4, ST_HELP = 5, ST_ABOUT = 6, ST_CHOOSEMODE = 11,
			ST_STORE = 18, ST_WEAPON = 19, ST_CHOOSECJ = 22, ST_CHOOSEGK = 23, ST_CHOOSEHARD = 25;

	static int index() {
		return num("MyGameCanvas", "index");
	}
}
