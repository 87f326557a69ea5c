/* Stand-in for Bukkit's ChatColor: the chat colour and format codes, written with the section sign. */
package org.bukkit;

public enum ChatColor {
	BLACK('0'),
	DARK_BLUE('1'),
	DARK_GREEN('2'),
	DARK_AQUA('3'),
	DARK_RED('4'),
	DARK_PURPLE('5'),
	GOLD('6'),
	GRAY('7'),
	DARK_GRAY('8'),
	BLUE('9'),
	GREEN('a'),
	AQUA('b'),
	RED('c'),
	LIGHT_PURPLE('d'),
	YELLOW('e'),
	WHITE('f'),
	MAGIC('k'),
	BOLD('l'),
	STRIKETHROUGH('m'),
	UNDERLINE('n'),
	ITALIC('o'),
	RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Null text gives null in this stub, unlike Bukkit, which throws.
		if (textToTranslate == null) {
			return null;
		}
		String codes = "0123456789abcdefklmnor";
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			char next = Character.toLowerCase(chars[i + 1]);
			if (chars[i] == altColorChar && codes.indexOf(next) >= 0) {
				chars[i] = '\u00A7';
				chars[i + 1] = next;
				i++;
			}
		}
		return new String(chars);
	}
}
