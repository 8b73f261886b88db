/*
 * Maps a numeric filter id to the color resource for its swatch and the string resource for its
 * name, through two separate switches. Colors are shared by groups of ids, while each id has its
 * own name.
 */
package ixnozo.classes;

import start.insta.instashapephotoeditor.R;

public class FilterMapper {
	/**
	 * Ids with no case here, such as 0, 20, 21 or 40, keep the light grey default.
	 */
	public static int getFilterColor( int fId ){
		int res = R.color.filter_color_grey_light;
		// Groups: 1 blue; 2 to 5 light brown; 6 and 7 red; 8 dark red; 9 to 11 pink; 12 and 13
		// dark green; 14 to 16 brown; 17 dark blue; 18 and 19 darker blue; 22 to 39 dark brown.
		switch( fId ) {
		case 1:
			res = R.color.filter_color_blue;
			break;
		case 6:
		case 7:
			res = R.color.filter_color_red;
			break;
		case 8:
			res = R.color.filter_color_red_dark;
			break;
		case 17:
			res = R.color.filter_color_blue_dark;
			break;
		case 18:
		case 19:
			res = R.color.filter_color_blue_dark_dark;
			break;
		case 12:
		case 13:
			res = R.color.filter_color_green_dark;
			break;
		case 9:
		case 10:
		case 11:
			res = R.color.filter_color_pink;
			break;
		case 14:
		case 15:
		case 16:
			res = R.color.filter_color_brown;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			res = R.color.filter_color_brown_light;
			break;
		case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
			res = R.color.filter_color_brown_dark;
			break;
		}
		return( res );
	}
	
	/**
	 * Gives a name to every id from 1 to 39; any other id, such as 0 or a negative value, gets
	 * filter_none.
	 */
	public static int getFilterName( int fId ) {
		int res = R.string.filter_none;
		switch( fId ) {
		case 1:
			res = R.string.filter_fairytale;
			break;
		case 6:
			res = R.string.filter_skinwhiten;
			break;
		case 7:
			res = R.string.filter_healthy;
			break;
		case 8:
			res = R.string.filter_sweets;
			break;
		case 17:
			res = R.string.filter_cool;
			break;
		case 18:
			res = R.string.filter_emerald;
			break;
		case 19:
			res = R.string.filter_evergreen;
			break;
		case 12:
			res = R.string.filter_antique;
			break;
		case 13:
			res = R.string.filter_nostalgia;
			break;
		case 9:
			res = R.string.filter_romance;
			break;
		case 10:
			res = R.string.filter_sakura;
			break;
		case 11:
			res = R.string.filter_warm;
			break;
		case 14:
			res = R.string.filter_calm;
			break;
		case 15:
			res = R.string.filter_latte;
			break;
		case 16:
			res = R.string.filter_tender;
			break;
		// 20 and 21 have names here but no color case, so their swatch is the default grey.
		case 20:
			res = R.string.filter_crayon;
			break;
		case 21:
			res = R.string.filter_sketch;
			break;
		case 22:
			res = R.string.filter_amaro;
			break;
		case 23:
			res = R.string.filter_brannan;
			break;
		case 24:
			res = R.string.filter_brooklyn;
			break;
		case 25:
			res = R.string.filter_Earlybird;
			break;
		case 26:
			res = R.string.filter_freud;
			break;
		case 27:
			res = R.string.filter_hefe;
			break;
		case 28:
			res = R.string.filter_hudson;
			break;
		case 29:
			res = R.string.filter_inkwell;
			break;
		case 30:
			res = R.string.filter_kevin;
			break;
		case 31:
			res = R.string.filter_lomo;
			break;
		case 32:
			res = R.string.filter_n1977;
			break;
		case 33:
			res = R.string.filter_nashville;
			break;
		case 34:
			res = R.string.filter_pixar;
			break;
		case 35:
			res = R.string.filter_rise;
			break;
		case 36:
			res = R.string.filter_sierra;
			break;
		case 37:
			res = R.string.filter_sutro;
			break;
		case 38:
			res = R.string.filter_toastero;
			break;
		case 39:
			res = R.string.filter_walden;
			break;
		case 2:
			res = R.string.filter_sunrise;
			break;
		case 3:
			res = R.string.filter_sunset;
			break;
		case 4:
			res = R.string.filter_whitecat;
			break;
		case 5:
			res = R.string.filter_blackcat;
			break;
		}
		return( res );
	}
}
