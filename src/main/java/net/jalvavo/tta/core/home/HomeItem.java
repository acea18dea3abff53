package net.jalvavo.tta.core.home;

/**
 * One tile of the home grid: a title, an icon and the screen it opens.
 */
public class HomeItem {
	private final int title;
	private final int icon;
	private final Class<?> activity;

	public HomeItem(int title, int icon, Class<?> activity) {
		this.title = title;
		this.icon = icon;
		this.activity = activity;
	}

	public int getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public Class<?> getActivity() {
		return activity;
	}
}
