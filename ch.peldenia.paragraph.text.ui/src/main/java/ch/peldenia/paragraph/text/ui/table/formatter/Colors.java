/*
 * Fixed RGB palette constants for table formatting: six colour families, each with two zebra
 * background and text pairs, a third zebra background, a border colour and a title background and
 * text colour, plus a default border colour and sWhiteColor. In every family the border colour and
 * the title background have the same components, and the first zebra background has the same
 * components as sWhiteColor.
 */
package ch.peldenia.paragraph.text.ui.table.formatter;

import org.eclipse.swt.graphics.RGB;

/**
 * The final modifier fixes only each reference; RGB exposes its red, green and blue fields
 * publicly, as CellConfiguration reads them, so changing a component here would change it for
 * every user of the constant.
 */
public final class Colors {
	
	public static final RGB sPurpleZebra1BgColor 	= new RGB(0xFF, 0xFF, 0xFF);
	/**
	 * Every zebra text colour in this class has the same components as sDefaultBorderColor.
	 */
	public static final RGB sPurpleZebra1TextColor 	= new RGB(0, 0, 0);
	public static final RGB sPurpleZebra2BgColor 	= new RGB(0xE6, 0xDC, 0xF0);
	public static final RGB sPurpleZebra2TextColor 	= new RGB(0, 0, 0);
	public static final RGB sPurpleZebra3BgColor 	= new RGB(0xC4, 0xB9, 0xDD);
	public static final RGB sPurpleBorderColor 		= new RGB(0x95, 0x81, 0xBD);
	public static final RGB sPurpleTitleBgColor 	= new RGB(0x95, 0x81, 0xBD);
	/**
	 * Every title text colour has the same components as sWhiteColor.
	 */
	public static final RGB sPurpleTitleTextColor 	= new RGB(0xFF, 0xFF, 0xFF);

	
	public static final RGB sOrangeZebra1BgColor 	= new RGB(0xFF, 0xFF, 0xFF);
	public static final RGB sOrangeZebra1TextColor 	= new RGB(0, 0, 0);
	public static final RGB sOrangeZebra2BgColor 	= new RGB(0xFA, 0xE6, 0xC8);
	public static final RGB sOrangeZebra2TextColor 	= new RGB(0, 0, 0);
	public static final RGB sOrangeZebra3BgColor 	= new RGB(0xF3, 0xC7, 0x83);
	public static final RGB sOrangeBorderColor 		= new RGB(0x96, 0x5A, 0);
	public static final RGB sOrangeTitleBgColor 	= new RGB(0x96, 0x5A, 0);
	public static final RGB sOrangeTitleTextColor 	= new RGB(0xFF, 0xFF, 0xFF);	 
	
	 
	
	public static final RGB sGreenZebra1BgColor 	= new RGB(0xFF, 0xFF, 0xFF);
	public static final RGB sGreenZebra1TextColor 	= new RGB(0, 0, 0);
	public static final RGB sGreenZebra2BgColor     = new RGB(0xE6, 0xF0, 0xD7);
	public static final RGB sGreenZebra2TextColor 	= new RGB(0, 0, 0);
	public static final RGB sGreenZebra3BgColor 	= new RGB(0xBF, 0xD3, 0x9F);
	public static final RGB sGreenBorderColor 		= new RGB(0x82, 0xAA, 0x46);
	public static final RGB sGreenTitleBgColor 		= new RGB(0x82, 0xAA, 0x46);
	public static final RGB sGreenTitleTextColor 	= new RGB(0xFF, 0xFF, 0xFF);

	 
	
	public static final RGB sBlueZebra1BgColor 		= new RGB(0xFF, 0xFF, 0xFF);
	public static final RGB sBlueZebra1TextColor 	= new RGB(0, 0, 0);
	
	/**
	 * These components are written in decimal instead of hex, which changes only the notation.
	 */
	public static final RGB sBlueZebra2BgColor 		= new RGB(211, 223, 238);
	public static final RGB sBlueZebra2TextColor	= new RGB(0, 0, 0);
	
	public static final RGB sBlueZebra3BgColor 		= new RGB(0xA6, 0xC1, 0xDC);
	public static final RGB sBlueBorderColor 		= new RGB(0x4F, 0x81, 0xBD);
	public static final RGB sBlueTitleBgColor 		= new RGB(0x4F, 0x81, 0xBD);
	/**
	 * This family's title text constant is named sBlueTextColor, not sBlueTitleTextColor like the
	 * others.
	 */
	public static final RGB sBlueTextColor 			= new RGB(0xFF, 0xFF, 0xFF);
	

	

	public static final RGB sRedZebra1BgColor 		= new RGB(0xFF, 0xFF, 0xFF);
	public static final RGB sRedZebra1TextColor 	= new RGB(0, 0, 0);
	
	public static final RGB sRedZebra2BgColor 		= new RGB(237, 177, 169);
	public static final RGB sRedZebra2TextColor		= new RGB(0, 0, 0);
	
	public static final RGB sRedZebra3BgColor 		= new RGB(0xF3, 0xCC, 0xC9);
	public static final RGB sRedBorderColor 		= new RGB(0x80, 0, 0);
	public static final RGB sRedTitleBgColor 		= new RGB(0x80, 0, 0);	
	public static final RGB sRedTitleTextColor		= new RGB(0xFF, 0xFF, 0xFF);
	

	public static final RGB sGrayZebra1BgColor 		= new RGB(0xFF, 0xFF, 0xFF);
	public static final RGB sGrayZebra1TextColor 	= new RGB(0, 0, 0);
	
	public static final RGB sGrayZebra2BgColor 		= new RGB(230, 230, 230);
	public static final RGB sGrayZebra2TextColor	= new RGB(0, 0, 0);
	
	public static final RGB sGrayZebra3BgColor 		= new RGB(0xCC, 0xCC, 0xCC);
	public static final RGB sGrayBorderColor 		= new RGB(0x8C, 0x8C, 0x8C);
	public static final RGB sGrayTitleBgColor 		= new RGB(0x8C, 0x8C, 0x8C);	
	public static final RGB sGrayTitleTextColor		= new RGB(0xFF, 0xFF, 0xFF);
	
	public static final RGB sDefaultBorderColor		= new RGB(0x00, 0x00, 0x00);
	
	public static final RGB sWhiteColor				= new RGB(0xFF, 0xFF, 0xFF);
	
	/**
	 * Private, because the class holds only constants and is never instantiated.
	 */
	private Colors() {}

}
