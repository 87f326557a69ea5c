/* Stand-in for Bukkit's FireworkEffect and its builder. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BURST
	}

	private final boolean flicker, trail;
	private final List<Color> colors;
	private final Type type;

	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = colors;
		this.type = type;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + " " + colors + (flicker ? " flicker" : "") + (trail ? " trail" : "");
	}

	public static final class Builder {
		private boolean flicker, trail;
		private final List<Color> colors = new ArrayList<Color>();
		private Type type;

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public FireworkEffect build() {
			// Needs no colour here, and the type stays null unless set; Bukkit demands a colour
			// and defaults the type to BALL.
			return new FireworkEffect(flicker, trail, colors, type);
		}
	}
}
