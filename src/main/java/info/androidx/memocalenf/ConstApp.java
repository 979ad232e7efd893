/*
 * Holds shared color tables as "#RRGGBB" strings, plus the weekday name string resources. Every
 * table has exactly seven entries, so one index picks a matching entry from each table.
 */
package info.androidx.memocalenf;

public class ConstApp {

	/**
	 * Each table is a public static final array: the reference is fixed, but its elements can
	 * still be reassigned. The trailing comma in CALENDERTITLECOLOR adds no element. Keeping all
	 * tables at seven entries lets any valid index work across all of them.
	 */
	public static final String CALENDERBACKCOLOR[] = {"#FFF2F2", "#FFF2F2", "#ffffff", "#ffffff", "#ffffff",
		"#FFF2F2", "#FFF2F2"
	},
	CALENDERLISTBACKCOLOR[]={"#FFF2F2", "#FFF2F2", "#FAEBBC", "#FAD1D1", "#BECDFD",
			"#FFF2F2", "#FFF2F2"
	},
	CALENDERTITLE_FONTCOLOR[] = {"#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378",
		"#B45A6E", "#6C4D73"
	},
	CALENDERTITLECOLOR[] = {"#8C8C8C", "#8C8C8C", "#8C8C8C", "#8C8C8C", "#8C8C8C",
		"#8C8C8C", "#8C8C8C",
	},

	FONT_WEEKTITLECOLOR[] = {"#ffffff", "#ffffff", "#FFF2F2", "#ffffff", "#ffffff",
		"#FFF2F2", "#FFF2F2"
	},
	CALENDERTITLESUNCOLOR[] = {
		"#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378",
		"#B45A6E", "#6C4D73"
	}, FONT_WEEKTITLESUNCOLOR[] = {
		"#ffffff", "#ffffff", "#000000", "#ffffff", "#ffffff",
		"#FFF2F2", "#FFF2F2"
	},
	CALENDERTITLESATCOLOR[] = {
		"#664F2E", "#664F2E", "#664F2E", "#664F2E", "#664F2E",
		"#664F2E", "#664F2E"
	}, FONT_WEEKTITLESATCOLOR[] = {
		"#ffffff", "#ffffff", "#FFF2F2", "#ffffff", "#ffffff",
		"#FFF2F2", "#FFF2F2"
	},
	TODOCOLOR[] = {
		"#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8",
		"#FFBEBE", "#B480BF"
	},
	ETCTODOCOLOR[] = {
		"#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF",
		"#FAB4FF", "#FAB4FF"
	},
	NOTODOCOLOR[] = {
		"#ffffff", "#ffffff", "#ffffff", "#ffffff",
		"#ffffff", "#FFF2F2", "#FFF2F2"
	},
	NOCOLOR[] = {
		"#ffffff", "#ffffff", "#FAEBBC", "#FADADA",
		"#ffffff", "#FFF2F2", "#FFF2F2"
	},
	FONT_TODAYCOLOR[] = {
		"#000000", "#000000", "#000000", "#000000",
		"#000000", "#000000", "#000000"
	},
	FONT_TODAYNOWCOLOR[] = {
		"#4256FF", "#4256FF", "#4256FF", "#4256FF",
		"#4256FF", "#4256FF", "#4256FF"
	},
	FONT_TODAYNOWSELECOLOR[] = {
		"#4256FF", "#4256FF", "#4256FF", "#4256FF",
		"#76D0FD", "#4256FF", "#1421FD"
	},
	FONT_SUNCOLOR[] = {
		"#B35900", "#8ABF00", "#B5D900", "#CC0000",
		"#003378", "#B45A6E", "#6C4D73"
	},
	FONT_SATCOLOR[] = {
		"#664F2E", "#664F2E", "#664F2E", "#664F2E",
		"#664F2E", "#664F2E", "#664F2E"
	},
	FONT_NOCOLOR[] = {
		"#000000", "#000000", "#000000", "#000000",
		"#000000", "#000000", "#000000"
	},
	TODAYTITLECOLOR[] = {
		"#B35900", "#8ABF00", "#B5D900", "#CC0000",
		"#003378", "#B45A6E", "#6C4D73"
	},
	TODAYTITLE_FONTCOLOR[] = {
		"#ffffff", "#ffffff", "#000000", "#ffffff",
		"#ffffff", "#FFF2F2", "#FFF2F2"
	},
	BUYMAINBACKCOLOR[] = {
		"#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8", "#FFBEBE",
		"#B480BF"

	};

	/**
	 * Weekday names in Sunday-first order, so index 0 is Sunday and a Calendar.DAY_OF_WEEK value
	 * lines up with index value minus one.
	 */
	public static final Integer WEEKNANME[] = {R.string.sun, R.string.mon, R.string.tue,
		R.string.wed, R.string.thu, R.string.fri, R.string.sat
	};

}
