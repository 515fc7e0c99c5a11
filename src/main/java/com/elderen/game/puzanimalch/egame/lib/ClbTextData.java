/*
 * A static text engine for a shared paint: it measures text, splits strings into wrapped lines
 * stored as character offsets, groups those lines into pages, and draws them with inline "$x"
 * color codes. The state lives in three slots, and curTextIndex chooses which slot the parse, page
 * and getter methods use. initialize must run first, since it loads fonts, fills the metric arrays
 * and allocates parsingTxt. Callers then pick a slot with SetTextIndex, run a WordWrapingPage
 * variant (which runs StringParser and then Paging) and draw with DrawCurPageText. MoveAnchor
 * hands its result back through cons.wrapInt_x and cons.wrapInt_y, so its callers read those
 * fields right after calling it.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Typeface;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class ClbTextData {
	/**
	 * DrawMultiLineString resets this to 1 and adds one for each line break it makes, so after a
	 * call it holds the number of lines that call touched.
	 */
	public static byte drawMultyLineCnt;
	/**
	 * Font slot last chosen by SetFont. GetStringWidth_Range, MoveAnchor and the default line
	 * heights read the metric arrays at this index.
	 */
	public static int useFontIndex;
	public static Typeface[] sysFont = new Typeface[4];
	public static int[] sysFontHeight = new int[4];
	public static int[] sysFontWidth = new int[4];
	public static int[] sysSymbolWidth = new int[4];
	/**
	 * For each slot, entry k is the start offset of wrapped line k and entry k+1 is its end. Entry
	 * 0 stays 0, and unused entries stay 0 after StringParser clears them.
	 */
	public static short[][] parsingTxt;
	/**
	 * Only NextLine and GoLine change these two arrays, and both reset the char position to 0.
	 */
	public static short[] curTextLine = new short[3];
	public static short[] curCharPos = new short[3];
	public static String pText[] = new String[3];
	public static int curTextIndex;
	/**
	 * Holds StringParser's return value, which is one more than the number of wrapped lines; this
	 * is why Paging and DrawCurPageAndWordPage subtract 1.
	 */
	public static int[] parsingTxtTotalLine = new int[3];
	public static byte[] onePageLineNum = new byte[3];
	public static byte[] curPage = new byte[3];
	public static byte[] totalPage = new byte[3];
	/**
	 * Pixel position just past the last piece drawn for the current slot, set by DrawString and
	 * DrawMultiLineString.
	 */
	public static int[] lastTextPos_x = new int[3];
	public static int[] lastTextPos_y = new int[3];
	public static String fontName;
	static {
		// Asset path tried by SetFontInfo; if loading it fails, a serif system font is used
		// instead.
		fontName = "fonts/simhei.ttf";
	}

	
	public ClbTextData() {
		initialize();
	}
	
	public static boolean initialize(){
		String sample = "\ufffd\ufffd";
		String symbolStr = "$";

		// The index passed to SetFontInfo matters only in its fallback path, where slots 0 and 1
		// get normal style and slots 2 and 3 get bold.
		sysFont[0] = SetFontInfo( 0, fontName );
		sysFont[1] = SetFontInfo( 1, fontName );
		sysFont[2] = SetFontInfo( 2, fontName );
		sysFont[3] = SetFontInfo( 3, fontName );
		
		for( int index = 0;index < 4;index++ )
		{
			// Each slot's typeface and size must be on the paint before measuring, or all four
			// slots would get the same metrics.
			ClbTextData.SetFont( index );
			
			sysFontWidth[index] = (int)Graph.paint.measureText( sample );
			sysSymbolWidth[index] = (int)Graph.paint.measureText( symbolStr );
			// ascent() is negative, so this is the full glyph height less 6; for example, ascent
			// -20 and descent 5 give 19.
			sysFontHeight[index] = (int)(-Graph.paint.ascent() + Graph.paint.descent()-6);
		}
		
		// Leaves slot 1 active, so later measuring without a SetFont call uses slot 1.
		SetFont( 1 );
		
		parsingTxt = new short[3][];

		for( int i=0; i<3; i++ ) {
			// 100 boundaries per slot; StringParser stops once its line counter reaches this
			// length.
			parsingTxt[i] = new short[100];
		}

		curTextIndex = 0;

		return true;
	}
		
	/**
	 * fontIdx must be 0 to 3, because it indexes sysFont and cons.SYSFONT_SIZE_HEIGHT.
	 */
	public static void SetFont(int fontIdx ) {
		useFontIndex = fontIdx;
		Graph.paint.setTypeface( sysFont[fontIdx] );
		Graph.paint.setTextSize(cons.SYSFONT_SIZE_HEIGHT[fontIdx]);
	}

	public static void SetFontStyle(int style )
	{
	}
	
	public static void SetFontSize(int size )
	{
		// Changes only the paint; useFontIndex and the cached metrics stay as they were.
		Graph.paint.setTextSize(size);
	}
	
	public static Typeface SetFontInfo(int size, String fontName )
	{
		Typeface myfont = null;
		
		if( fontName != null )
		{
			try
			{
				// Any exception is swallowed, and myfont stays null so the fallback below runs.
				myfont = Typeface.createFromAsset(Applet.context.getAssets(), fontName);
				
			} catch(Exception e) {
				
			}
		}
		if( myfont == null )
		{
			myfont = Typeface.create( Typeface.SERIF, size < 2 ? Typeface.NORMAL : Typeface.BOLD );
		}
		
		return myfont;
	}

	public static void SetString(String string, int i ) {
		pText[i] = string;
	}
	
	public static void SetTextIndex(int i){
		curTextIndex  = i;
	}
	
	public static int GetStringWidth(String string ) {
		int width=GetStringWidth_Range( string, 0, -1 );
		return width;
	}
	/**
	 * A len of -1 means from start to the end of the string. Width is measured with the paint as
	 * it is, then each '$' or '%' takes off twice the cached '$' width and skips the next char.
	 * For "$rAB", the code removes the width of two symbols, treating "$r" as a color code that is
	 * not drawn.
	 */
	public static int GetStringWidth_Range(String string, int start, int len ) {
		if( string == null || string.length() == 0 ) return 0;
		
		if( len == -1 ) {
			if( start > 0 ) {
				string = string.substring( start, string.length() );
			}
		}
		else {
			string = string.substring( start, start+len );
		}
		
		char[] str = string.toCharArray();
		int size = str.length;
		
		int width=(int)Graph.paint.measureText( string );
		
		/* Check for color string */
		for( int i=0; i<size; i++ )
		{
			if( str[i] == '$' || str[i] == '%' )
			{
				width -=  (sysSymbolWidth[useFontIndex] << 1);
				i++;
			}
		}
		
		return width;
	}

	/**
	 * Positions text with MoveAnchor over the whole string, then draws it at the adjusted point.
	 */
	public static void DrawString_Simple( String text, int x, int y, int anchor, int index ) {
		MoveAnchor( text, x, y, anchor, index, 0, -1 );
		x = cons.wrapInt_x;
		y = cons.wrapInt_y;
		
		Graph.DRAWSTRING( x, y, 0,  1,  text );				
	}
	
	/**
	 * Draws text[from_index, from_index+strLength), where -1 means to the end, switching color at
	 * "$x" codes. Returns the length handled, 0 for null, empty or out-of-range input, or -1 when
	 * blitCount stops it part way. A leading space and then a leading newline (real or
	 * backslash-n) are skipped and taken off strLength.
	 */
	public static int DrawString(String text, int x, int y, int anchor, int index, int from_index, int strLength, int blitCount ) {
		int total_sub = 0;
		if(text == null){
			return 0;
		}
		else if( strLength == 0 ){
			return 0;
		}else if(from_index < text.length()){

			if( text.charAt(from_index) == ' ' ) {
				from_index++;
				strLength--;
			}
			
			if( text.charAt(from_index) == '\n' ){
				from_index++;
				strLength--;
			}else if( text.charAt(from_index) == '\\' && text.charAt(from_index + 1) == 'n') {
				from_index += 2;
				strLength -= 2;
			}
			
			int len;
			if( strLength == -1 ) {
				len = text.length()-from_index;
			}
			else {
				len = strLength;
			}

			/* Check last char of text */
			if( text.charAt(from_index + len - 1) == '\n' ){
				len--;	
			}
			
			/* Check for sub-string */
			int sub_str_start = from_index;
			// The anchor is worked out over the range that will be drawn, so centered text centers
			// on its own width.
			MoveAnchor( text, x, y, anchor, index, from_index, len );
			x = cons.wrapInt_x;
			y = cons.wrapInt_y;
			int next_x = x;

			/* Draw string */
			len += from_index;
			char[] t_str = text.toCharArray();
			int i = from_index;
			// A NUL char ends drawing early, like the end of the range.
			while( i < len && t_str[i] != 0 ){
				if( text.charAt(i) == '$' && i+1 < len){
					switch( text.charAt(i+1) ){
					case 'a':
					case 'b':
					case 'g':
					case 'k':
					case 'o':
					case 'r':
					case 'w':
					case 'y':
						// Draws the text before the code. Its length is reduced by total_sub, the
						// count of newline characters passed since the last piece.
						String sub_string = new String(t_str,	sub_str_start, i-sub_str_start -total_sub );
						Graph.DRAWSTRING( next_x, y, 0,  1,  sub_string );
						// Moves x past the drawn piece so the next color run continues on the same
						// line.
						next_x += (int)Graph.paint.measureText( sub_string );
						total_sub = 0;
						
						switch( text.charAt(i+1) ){
						case 'a':
							Graph.SetColor(0x888888);
							break;
						case 'b':
							Graph.SetColor(0x000000FF);
							break;
						case 'g':
							Graph.SetColor(0x0000FF00);
							break;
						case 'k':
							Graph.SetColor(0x00000000);
							break;
						case 'o':
							Graph.SetColor(0x00ff6600);
							break;
						case 'r':
							Graph.SetColor(0x00FF0000);
							break;
						case 'w':
							Graph.SetColor(0x00FFFFFF);
							break;
						case 'y':
							Graph.SetColor(0x00FFFF00);
							break;
						default:
							break;
						}
						
						// Both code chars are consumed and the next piece starts after them, so
						// the code is never drawn.
						i += 2;
						sub_str_start = i;
						continue;
					default:
						// A '$' followed by any other char is ordinary text.
						i++;
						break;
					}
				}else if( text.charAt(i) == '\n' ){
					i++;
					total_sub++;
				}else if( text.charAt(i) == '\\' && text.charAt(i+1) == 'n' ){
					i += 2;
					total_sub += 2;
				}else{
					i++;
				}
				// Typewriter limit: once blitCount chars past from_index are consumed, the piece
				// so far is drawn and -1 is returned. For example, from_index 10 and blitCount 3
				// stop at i == 13.
				if( blitCount > 0 && i-from_index >= blitCount ){
					String sub_string = new String(t_str, sub_str_start, i-sub_str_start );
					Graph.DRAWSTRING( next_x, y, 0,  1,  sub_string );	
					lastTextPos_x[curTextIndex] = next_x;
					lastTextPos_y[curTextIndex] = y;
					if( sub_string != null ){
						lastTextPos_x[curTextIndex] += GetStringWidth(sub_string);
					}
					return -1;
				}
			}
			
			String sub_string = new String(t_str, sub_str_start, i-sub_str_start -  total_sub);
			Graph.DRAWSTRING( next_x, y, 0, 1, sub_string );
			lastTextPos_x[curTextIndex] = next_x;
			lastTextPos_y[curTextIndex] = y;
			if( sub_string != null ){
				lastTextPos_x[curTextIndex] += GetStringWidth(sub_string);
			}
			// len was shifted by from_index above, so this gives back the adjusted length.
			return len-from_index;
		}		
		return 0;
	}
	
	/**
	 * Wraps and draws str while it scans. length is the absolute right edge in pixels, compared
	 * with text_x plus the pending width. line caps the number of lines; it is checked only for
	 * reaching exactly 0 after a decrement, so 0 or a negative value leaves only the clip bottom
	 * as a limit. Returns the chars consumed from startChr, or -1 for null input or a strLength of
	 * 0.
	 */
	public static int DrawMultiLineString(	String str, int x, int y, int length, int line, int startChr, int strLength, int lineHeight, int blitCount ) {

		int ret_val = -1;
		int text_x = x;
		int text_y = y;
		int text_width = 0;

		if(text_y > Graph.gClip_y-25){
		}
		
		if( str == null ){
			return ret_val;
		}else if( strLength != 0 )
		{
			drawMultyLineCnt = 1;
			/* Get line height */
			if( lineHeight <= 0 ){
				// Default spacing is 1.3 times the font height, so a height of 20 gives 26.
				lineHeight = (int)(sysFontHeight[useFontIndex]*1.3);
			}
			
			/* Calculate string length */
			if( strLength == -1) {
				strLength = str.length();
			}
			else {
				// strLength becomes an end offset.
				strLength += startChr;
			}

			char[] t_str = str.toCharArray();
			int old_start = startChr;
			int i = startChr;
			while( i < strLength && t_str[i] != 0 )
			{
				if( str.charAt(i) == '$' && i+1 < strLength ){
					switch( str.charAt(i+1) ){
					case 'a':
					case 'b':
					case 'g':
					case 'k':
					case 'o':
					case 'r':
					case 'w':
					case 'y':
						
						/* Sub string */
						String next_line = new String(t_str, old_start,	i-old_start);

						// Each piece is drawn with anchor 0 and index 0, that is left-aligned and
						// moved down by the font height.
						DrawString_Simple( next_line, text_x, text_y, 0, 0 );															// Draw next line
						text_x = text_x + (int)Graph.paint.measureText( next_line );	// Get next string position
						
						switch( str.charAt(i+1) ){
						case 'a': Graph.SetColor(0x888888);		break;
						case 'b': Graph.SetColor(0x000000ff);	break;
						case 'g': Graph.SetColor(0x0000ff00);	break;
						case 'k': Graph.SetColor(0x00000000);	break;
						case 'o': Graph.SetColor(0x00ff6600);	break;
						case 'r': Graph.SetColor(0x00ff0000);	break;
						case 'w': Graph.SetColor(0x00ffffff);	break;
						case 'y': Graph.SetColor(0x00ffff00);	break;
						}
						i += 2;
						old_start = i;
						continue;
					default:
						i++;
						break;
					}
					
				}else{
					// A real newline ends the line: the text before it is drawn, x resets and y
					// moves down. Drawing stops when line reaches 0 or the next line would start
					// below gClip_ey minus lineHeight.
					if( str.charAt(i) == '\n' ){ // End of line
						// Draw next line
						String next_line = new String(t_str, old_start,	i-old_start);
						DrawString_Simple(	next_line, text_x, text_y, 0, 0 );
						lastTextPos_x[curTextIndex] = text_x;
						lastTextPos_y[curTextIndex] = text_y;
						if( next_line != null ){
							lastTextPos_x[curTextIndex] += GetStringWidth(next_line);
						}
						
						text_x = x;
						text_y += lineHeight;
						line--;
						i++;
						old_start = i;
						drawMultyLineCnt++;

						//Check for the rest of text	
						if( line != 0 && text_y <= Graph.gClip_ey-lineHeight){
							if(text_y>Graph.gClip_y-lineHeight-lineHeight){
							}
							continue;
						}
						break;
					}
					// Spaces at the start of a line are dropped.
					if( i == old_start && str.charAt(i) == ' ' ){
						i++;
						old_start = i;
						continue;
					}
					
					// Wrapping works by char, not by word: once the run from old_start up to i
					// measures past length, that run is drawn and char i starts the next line.
					String next_word = new String(t_str, old_start,	i-old_start);
			
					text_width = (int)Graph.paint.measureText( next_word );
					if( (text_x + text_width) > length ){
						DrawString_Simple(	next_word, text_x, text_y, 0, 0 );
						old_start = i;
						lastTextPos_x[curTextIndex] = text_x;
						lastTextPos_y[curTextIndex] = text_y;
						if( next_word != null ){
							lastTextPos_x[curTextIndex] += GetStringWidth(next_word);
						}
						
						text_x = x;	
						text_y += lineHeight; // Increase cursor
						line--;			
						drawMultyLineCnt++;
						
						if( line != 0 && text_y <= Graph.gClip_ey-lineHeight){
							if(text_y>Graph.gClip_y-lineHeight-lineHeight){
							}
							continue;
						}
						break;
					}
					i++;
				}
				// Unlike DrawString, blitCount here is compared with the absolute index i, not
				// with the count from startChr.
				if( blitCount > 0 && i >= blitCount ){
					break;
				}
			}
			/* Show last line */
			if( i > old_start ) {
				String next_line = new String(t_str, old_start,	i-old_start);
				DrawString_Simple( next_line, text_x, text_y, 0, 0 );	
				lastTextPos_x[curTextIndex] = text_x;
				lastTextPos_y[curTextIndex] = text_y;
				if( next_line != null ){
					lastTextPos_x[curTextIndex] += GetStringWidth(next_line);
				}
			}
			
			ret_val = i-startChr;
		}

		return ret_val;
	}
	

	// ham draw cac trang
	static public void DrawCurPageText(int x, int y, int anchor, int index, int lineHeight, int blitCount ){

		if( lineHeight <= 0 ){
			if( lineHeight <= 0 ){
				lineHeight = (int)(sysFontHeight[useFontIndex]*1.2);
			}
		}

		if( blitCount < 0 ){
			// Draws the whole page: line k = curPage*onePageLineNum+i spans parsingTxt[k] to
			// parsingTxt[k+1]. For example, page 1 at 5 lines per page with i=2 gives k=7. Empty
			// lines are skipped, but y still advances.
			for(int i = 0; i < onePageLineNum[curTextIndex] && curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1 < parsingTxt[curTextIndex].length; i++){		
				if(parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1] - parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i] > 0 ){
					DrawString(	pText[curTextIndex], 
							x,
							y, 
							anchor, 
							index,	
							parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i],
							parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1]-parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i], 
							-1);
				}
				y+=lineHeight;				
			}			
			return;
		}


		// Reveal mode, with blitCount as a char budget. Lines whose end boundary is 0, the
		// unfilled entries, are skipped.
		for(int i = 0; i < onePageLineNum[curTextIndex] && curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1 < parsingTxt[curTextIndex].length; i++){
			if( parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1] > 0 ){
			
				if(curPage[curTextIndex] == 0){
					if(parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1]-parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i] > 0 ){
						int temp = 
						DrawString(	
								pText[curTextIndex], 
								x,
								y, 
								anchor, 
								index,	
								parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i],
								parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1]-parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i], 
								blitCount);
						// DrawString returns -1 once the budget runs out, which ends the page.
						// Otherwise the chars drawn are taken from the budget.
						if(temp > 0){
							 blitCount -= temp;
						}
						else {
							break;
						}
					}
				}
				else {
					// On later pages blitCount is an absolute offset into pText, so each line's
					// budget is blitCount less that line's start offset.
					int sCount = blitCount - parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i];
					if(parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1]-parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i] > 0 ){
						int temp = 
						DrawString(	
								pText[curTextIndex], 
								x,
								y, 
								anchor, 
								index,	
								parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i],
								parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i+1]-parsingTxt[curTextIndex][curPage[curTextIndex]*onePageLineNum[curTextIndex]+i], 
								sCount);
						if(temp > 0){
							sCount -= temp;
						}
						else{
							break;
						}
					}
				}
			}
			y+=lineHeight;
		}
	}
	
	// Draw one page by color
	public static void DrawCurPageAndWordPage( String str, int x, int y, int width, int height, int space, int h_align, int paperIdx, long color ){
		// The slot must be chosen first, because WordWraping and Paging write through curTextIndex
		// while pText is written through paperIdx.
		SetTextIndex(paperIdx);
		
		WordWrapingPage(str, width, height, space, paperIdx);
		
		Graph.SetColor( color );
		
		// GetParsingTextTotalLine()-1 is the line count. For example, 3 lines with space 20 move y
		// up 30 for h_align 1 and 60 for h_align 2.
		if( h_align == 1 ){
			y -= (ClbTextData.GetParsingTextTotalLine()-1)*space/2;
		}else if( h_align == 2 ){
			y -= (ClbTextData.GetParsingTextTotalLine()-1)*space;
		}
		// Anchor 1 centers each line horizontally and index 1 moves it down half a font height; -1
		// draws every line at once.
		ClbTextData.DrawCurPageText( x, y, 1, 1, space, -1 );
		
		// Switches back to slot 0, so later default calls do not touch paperIdx's data.
		SetTextIndex(0);
		
	}
	
	/*------- Paragraph running -------*/
	public static void WordWraping(String str, int width) {
		// Parses into the slot chosen by curTextIndex, not by any index argument.
		parsingTxtTotalLine[curTextIndex] = StringParser( str, width );
	}
		
	public static void WordWrapingPage(String str, int width, int height, int space, int index)
	{
		// index only picks the pText entry. DrawCurPageText reads pText[curTextIndex], so callers
		// keep index equal to the current slot.
		pText[index] = str;		
		WordWraping(str, width);
		Paging(useFontIndex, height, space);
	}

	public static void WordWrapingPage(byte[] str, int width, int height, int space, int index)
	{
		// Text ends at the length ClbUtil.strlen reports and is decoded with cons.encodingChar. If
		// decoding throws, pText[index] keeps its old value, and that value is what gets parsed.
		int idx = ClbUtil.strlen(str);
		
		try {
			pText[index] = new String(str,0,idx,cons.encodingChar	);
		} catch (Exception e) {
		}
		WordWraping(pText[index], width);
		Paging(useFontIndex, height, space);
	}
	
	public static void WordWrapingPage_Line(String str, int width, int lineNum, int index)
	{
		pText[index] = str;		
		WordWraping(str, width);
		Paging_Line(useFontIndex, lineNum);
	}

	public static void WordWrapingPage_Line(byte[] str, int width, int lineNum, int index)
	{
		int idx = ClbUtil.strlen(str);
		try {
			pText[index] = new String(str,0,idx,cons.encodingChar);
			
		} catch (Exception e) {
		}
		WordWraping(pText[index], width);
		Paging_Line(useFontIndex, lineNum);
	}
	
	public static void Paging(int fontindexx, int height, int space) {

		curPage[curTextIndex] = 0;
		
		// Lines per page are the height divided by the spacing, or by the font height when space
		// <= 0; for example, 100/24 gives 4. The result is cast to byte, and anything at or below
		// zero becomes 1.
		onePageLineNum[curTextIndex] = (byte)(height/(space<=0? sysFontHeight[fontindexx] : space));
		if( onePageLineNum[curTextIndex] <= 0 ){
			onePageLineNum[curTextIndex] = 1;
		}
		// Page count rounds up over the real line count. For example, a total of 10 means 9 lines,
		// and at 4 per page that is 2 pages with remainder 1, so 3 pages.
		totalPage[curTextIndex] = (byte)((parsingTxtTotalLine[curTextIndex] - 1)/onePageLineNum[curTextIndex]); 
		if((parsingTxtTotalLine[curTextIndex] - 1)%onePageLineNum[curTextIndex]!=0) 
			totalPage[curTextIndex]++;
	}
	
	public static void Paging_Line(int fontindexx, int lineNum) {
		curPage[curTextIndex] = 0;
		// The line count is given directly instead of coming from a height; the rest matches
		// Paging.
		onePageLineNum[curTextIndex] = (byte) lineNum;
		if( onePageLineNum[curTextIndex] <= 0 ){
			onePageLineNum[curTextIndex] = 1;
		}
		totalPage[curTextIndex] = (byte)((parsingTxtTotalLine[curTextIndex] - 1)/onePageLineNum[curTextIndex]); 
		if((parsingTxtTotalLine[curTextIndex] - 1)%onePageLineNum[curTextIndex]!=0) 
			totalPage[curTextIndex]++;
	}
	/**
	 * Keeps curPage within 0 to totalPage-1 and returns whether it moved.
	 */
	public static boolean NextPage() {
		if( curPage[curTextIndex]+1 < totalPage[curTextIndex] ) {
			curPage[curTextIndex]++;
			return true;
		}
		return false;
	}
	
	public static boolean PrePage() {
		if( curPage[curTextIndex]-1 >= 0 ) {
			curPage[curTextIndex]--;
			return true;
		}
		return false;
	}
	
	static public boolean isNextPage() {
		return curPage[curTextIndex]+1 < totalPage[curTextIndex];
	}
		
	static public boolean isPrePage() {
		return curPage[curTextIndex]-1 >= 0;
	}
	
	public static void NextLine() {
		curTextLine[curTextIndex]++;
		curCharPos[curTextIndex] = 0;
	}
	
	public static void GoLine(int line) {
		curTextLine[curTextIndex] = (short)line;
		curCharPos[curTextIndex] = 0;
	}
	
	public static int GetCurPage() {
		return curPage[curTextIndex];
	}

	public static int GetTotalPage() {
		return totalPage[curTextIndex];
	}

	public static int GetOnePageLineNum() {
		return onePageLineNum[curTextIndex];
	}
	
	public static int GetParsingTextTotalLine( ) {
		return parsingTxtTotalLine[curTextIndex];
	}

	// ham tim kiem ky tự trong chuoi
	static int StringFindIndex(char chcStr[], char chcFind, int nStartIndex ) {
		if( chcStr == null ){
			return -2;
		}
		
		int _len = chcStr.length;

		if( _len < nStartIndex ) {
			return -3;
		}
		
		int i;
		
		for( i=nStartIndex; i<_len; i++ ) {
			if( chcStr[i] == chcFind ){
				return i;
			}
			
			if( i< _len-1 && chcStr[i] == '\n' ){
				return i|0x20000000;
			}
			
			if( i< _len-1 && 
				chcStr[i] == '\\' &&
				chcStr[i+1] == 'n' ){
				return i|0x40000000;
			}
		}
		
		return _len-1;
	}
	
	// Splits the text into lines that fit the width and returns the line count
	static int StringParser(String szSrc, int width ) {
		if( szSrc == null ){
			return -1;
		}
		
		int idxOld=0, idxCur=0, line=1,word=0;
		
		boolean bSpace;
		int lenSzSrc;
		int idxSpace;
      
		char[] arr = szSrc.toCharArray();
		lenSzSrc = arr.length;

		int nWordNext, nRangeWord, nRangeWordNext;
		// Clears all 100 boundaries, so old lines from a longer text cannot remain behind the new
		// ones.
		for( int i=0; i<100;i++ ){
			parsingTxt[curTextIndex][i] = 0;
		}
        
		while( idxCur < lenSzSrc && line < parsingTxt[curTextIndex].length ) {
			idxSpace = StringFindIndex( arr, ' ', idxCur );
			if( idxSpace < 0 )
				break;
			// The low 28 bits hold the index and the flag bits are masked off.
			nWordNext = (idxSpace&0x0fffffff) + 1;
			if( (idxSpace&0x0fffffff) >= lenSzSrc )
				break;

			bSpace = false;
			if( arr[idxSpace&0x0fffffff] == ' ' ) {
				bSpace = true;
			}
			
			// A real newline forces a break at its position, and the next line starts just after
			// it.
			if( (idxSpace&0x20000000) != 0 )  {	// go to line
				idxSpace &= 0x0fffffff;
				parsingTxt[curTextIndex][line++] = (short)idxSpace;
				if( line >= parsingTxt[curTextIndex].length )
					break;
				nWordNext = idxSpace+1;
				idxCur = nWordNext;
				idxOld = idxCur;
				word=0;
			}
			
			// A backslash-n pair forces a break and skips both chars.
			if( (idxSpace&0x40000000) != 0 )  {
				idxSpace &= 0x0fffffff;
				parsingTxt[curTextIndex][line++] = (short)idxSpace;
				nWordNext = idxSpace+2;
				idxCur = nWordNext;
				idxOld = idxCur;
				word=0;
				continue;
			}			
						
			nRangeWord = idxSpace-idxCur+1;// tach trong moi tu
			if( bSpace==true )  
				nRangeWord --;
			
			// relocation index
			if( word==0  &&	GetStringWidth_Range(szSrc, idxOld, nRangeWord) >= width ) {
				parsingTxt[curTextIndex][line++] = (short) (bSpace? idxOld+nRangeWord-1: idxOld+nRangeWord);
				idxCur = nWordNext;
				idxOld = idxCur;
				continue;
			}
			
			// dai khoang tu, nho hon chieu dai (width)
			nRangeWordNext = idxCur-idxOld+nRangeWord;
			
			// If the line still fits with this word added, the word is kept; at the last char the
			// line is closed.
			if( GetStringWidth_Range(szSrc, idxOld,  nRangeWordNext) <=	width )  {
				// cuoi cung cua chuoi
				if( idxSpace == lenSzSrc-1 ) {
					parsingTxt[curTextIndex][line++] = (short) (bSpace? idxSpace: idxSpace+1);
					idxCur = nWordNext;
					idxOld = idxCur;
					word=0;
					continue;
				}
				
				
				idxCur = nWordNext;				
				word++;
				continue;
			}	
			
			// dai khoang tu, lon hon chieu dai (width)
			if( idxCur != idxOld ) {
				bSpace = false;
				if( arr[idxCur-1] == ' ' ) {
					bSpace = true;
				}
			}
			// go to line	
			parsingTxt[curTextIndex][line++] = (short) (bSpace? idxCur-1: idxCur);
			idxOld = idxCur;
			word=0;
		}
		return line;
	}

	/**
	 * Anchor 0 keeps x, 1 centers x by half the range width and 2 right-aligns it. Index 1 moves y
	 * down half a font height, 0 moves it down a full height and other values leave it alone. With
	 * null str the output fields keep their previous values.
	 */
	static void MoveAnchor(String str, int _x, int _y, int anchor, int index, int from_index, int strLength){
		if(str != null){

			if( anchor != 0 ){
				if( anchor == 1 ){ // Align horizontal
					_x -= (GetStringWidth_Range( str, from_index, strLength ) >> 1);
				}else if(anchor == 2 ){
					_x -= (GetStringWidth_Range( str, from_index, strLength ));
				}
			}
			
			if(index == 1){ // Align vertical			
				_y += (sysFontHeight[useFontIndex] >> 1);
			}else if(index == 0){
				_y += sysFontHeight[useFontIndex];
			}
			cons.wrapInt_x = _x;
			cons.wrapInt_y = _y;
		}
		return;
	}
	


}
