package mp.andro.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startShowsSplashThenMainMenu()
	{
		Host host = new Host();
		assertEquals("splash", host.page());
		host.run(6);
		assertEquals("main_menu", host.page());
	}
}
