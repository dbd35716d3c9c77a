package org.briravio.bissap.ui.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Shares colors and fonts: each one is created once on the default display and kept until
 * {@link #dispose()}.
 */
public final class SWTResourceManager {

	private static Map<RGB, Color> colors = new HashMap<RGB, Color>();

	private static Map<String, Font> fonts = new HashMap<String, Font>();

	private SWTResourceManager() {
	}

	/**
	 * Returns the color of the given red, green and blue values.
	 */
	public static Color getColor(int r, int g, int b) {
		RGB rgb = new RGB(r, g, b);
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getDefault(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	/**
	 * Returns the font of the given name, height and style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC).
	 */
	public static Font getFont(String name, int height, int style) {
		String key = name + '|' + height + '|' + style;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(Display.getDefault(), new FontData(name, height, style));
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * Disposes all the colors and fonts.
	 */
	public static void dispose() {
		for (Color color : colors.values()) {
			color.dispose();
		}
		colors.clear();
		for (Font font : fonts.values()) {
			font.dispose();
		}
		fonts.clear();
	}
}
