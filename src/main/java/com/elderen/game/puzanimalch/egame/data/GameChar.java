/*
 * Holds one on-screen standing character: its loaded sprite data, screen position, visibility,
 * colour-blend effect, speech-bubble timer and up to two running script commands. Movie data
 * drives it through CommandApply, which the caller invokes repeatedly for the same command bytes
 * until it returns 0. Other callers start effects with SetScriptCommand, which queues multi-frame
 * commands that Run advances once per frame through UpdateScriptCommand. The Draw variants paint
 * the character only while draw_state is at least 0 and sprite data is loaded; most pose, face and
 * layer changes are written into charData and are skipped while it is null.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.StandingChara;

public class GameChar {
	/**
	 * Loaded sprite data; null until Load_StandChara succeeds and again after Free_StandChara.
	 */
	public StandingChara 	charData;
	public short			char_res_id;
	public short			cha_kind;
	public short			cha_kind_same;

	public GameCharInfo		charInfo;

	public int 	tick;
	public int  draw_x,draw_y;
	public byte draw_dir;	// -1:none,0:left,1:center,2:right
	public byte draw_state;	// 0:表示  -1:非表示

	public byte	 m_skin;
	public byte  m_style; 

	/**
	 * Blend effect handed to every paint call; pixel_kind 0 is the value each effect restores when
	 * it finishes.
	 */
	public byte	pixel_kind;
	public int	pixel_value;
	public long	pixel_color;
	/**
	 * Remaining steps of a per-frame ramp on pixel_value; -1 means no ramp is running.
	 */
	public byte	pixelIncCnt;
	public int  pixelIncVal;

	/**
	 * Speech-bubble timer; Run counts positive values down to 0, and 0x19 commands replace 0 with
	 * 300.
	 */
	public short imot_time;
	public byte	 imot_kind;
	public byte  imot_motion;
	
	public short	cloth_strip;
	public short	cloth_strip_param;

	public byte		gameCha_kind;

	/**
	 * Each row is {kind, param, param_2, frame counter}; only the first scriptCmdCnt rows are
	 * live.
	 */
	public int[][]         scriptCmd;        // スクリプトコマンド
	public int             scriptCmdCnt;     // スクリプトコマンドカウンタ

	// Init
	public GameChar (int char_kind) {
		// Two rows, so at most two commands run at once; AddScriptCmd drops any more.
		scriptCmd = new int[2][4];
		SetCharacterKind(char_kind);
		// init runs after SetCharacterKind, so the new character ends up hidden (draw_state -1)
		// until a command shows it.
		init();

		// Kinds below 1 also get hero info; other kinds leave charInfo null.
		if( char_kind < 1 ){
			charInfo = new GameCharInfo_Hero();
		}
	}
	
	/**
	 * Besides resetting drawing state, this releases any loaded sprite data and clears all queued
	 * script commands.
	 */
	public void init() {
		// 描画関連をリセットして初期状態に
		tick       = 0;
		draw_x    = 0;
		draw_y    = 0;
		draw_dir   = -1;
		draw_state = -1;

		pixel_kind	= 0;
		pixel_value = 0;
		pixel_color = -16777216L;	
		pixelIncCnt = -1;
		pixelIncVal =  0;

		imot_time   = 0;
		imot_kind   = -1;
		imot_motion = -1;

		cloth_strip		= 0;
		cloth_strip_param=0;

		// キャラクターデータをfreeに
		if( charData != null ) Free_StandChara();

		scriptCmdCnt     = 0;
	}
	
	// Free
	public void Free() {
		tick       = 0;
		draw_y    = 0;
		draw_x    = 0;
		draw_dir   = -1;
		draw_state = -1;

		pixel_kind	= 0;
		pixel_value = 0;
		pixel_color = -16777216L;	

		pixelIncCnt = -1;
		pixelIncVal =  0;

		imot_time   = 0;
		imot_kind   = -1;
		imot_motion = -1;

		cloth_strip		= 0;
		cloth_strip_param=0;

		if( charData != null ) Free_StandChara();

		scriptCmdCnt     = 0;
	}
	/**
	 * Returns true only if there was data to release; also zeroes char_res_id.
	 */
	public boolean Free_StandChara() {
		boolean result = false;

		if( charData != null ) {
			cons.SAFE_DELETE_STANDINGCHARA(charData);

			charData		= null;
			char_res_id	= 0;

			result = true;
		}

		return result;
	}

	public void SetCharacterKind( int char_kind ) {
		cha_kind = (short)char_kind;

		// ゲーム上のキャラ種別の判定
		if ( char_kind < 1 ) {
			gameCha_kind = 0;
			cha_kind_same = (short)char_kind;
		}

		// 描画関連をリセットして初期状態に
		draw_state = 0;
		m_style    = (byte)CharacterManager.GetCharacterStyle(cha_kind);
		m_skin     = (byte)CharacterManager.GetCharacterSkin(cha_kind);
	}

	/**
	 * Returns 0 when res_id is already loaded with a non-null wrapList, 1 after a fresh load, and
	 * -1 when loading fails, in which case charData stays null.
	 */
	public int Load_StandChara( int res_id ) {
		int err = 1;

		if( charData != null ){
			if( charData.id == res_id && charData.wrapList != null ){
				// 読み込み済み
				return 0;
			}else{
				Free_StandChara();
			}
		}

		charData = ClbLoader.CreateStandingCharacter(res_id);
		if( charData == null ){
			err = -1;
		}else{
			char_res_id = (short)res_id;
		}

		return err;
	}

	/**
	 * A positive timer is cleared at once; a negative one only moves one step towards 0 per call.
	 */
	public void InitSpeechLine() {
		if (imot_time > 0) {
			imot_time = 0;
		} else if(imot_time<0) {
			imot_time++;
		}	
	}

	public void Run() {
		tick++;

		// スクリプトコマンド処理
		if( scriptCmdCnt > 0 ) UpdateScriptCommand();

		// Ramp of n steps adds pixelIncVal n+1 times, since it runs while the count goes n, n-1,
		// down to 0; e.g. a count of 3 adds it four times.
		if( pixelIncCnt >= 0 ){
			pixelIncCnt--;
			pixel_value += pixelIncVal;
		}

		if( imot_time > 0 ) imot_time--;
	}

	public void UpdateStandCharacter() {
		charData.tick++;
	}

	/**
	 * Paints at the stored draw position at 100 scale, then places the bubble at that position
	 * plus the sprite's move and shake offsets.
	 */
	public void Draw() {
		if( draw_state >= 0 && charData != null )  {
			charData.Paint_StandCharacter(	charData.tick, 
											draw_x , 
											draw_y , 
											0, 100, 100, 0, 0,
											pixel_kind, pixel_value, pixel_color);

			DrawImoticon( draw_x + charData.move_x + charData.offset_x , 
						  draw_y + charData.move_y + charData.offset_y, 
						  100, 100
						  );
		}
	}

	/**
	 * // 描画. キャラの座標を指定.
	 */
	public void Draw_xy(final int x,final  int y) {
		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, 
											x + draw_x , 
											y +  draw_y , 
											0, 100, 100, 0, 0 ,
											pixel_kind, pixel_value, pixel_color);

			DrawImoticon( draw_x + x + charData.move_x + charData.offset_x , 
						  draw_y + y + charData.move_y + charData.offset_y , 
						  100, 100
						  );
		}
	}

	/**
	 * Same as the two-argument form but with a one-off blend effect in place of the stored pixel
	 * fields.
	 */
	public void Draw_xy(int x, int y, 
						int _pixel_kind, int _pixel_val, long _pixel_color) {
		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, x + draw_x, y + draw_y, 
											0, 100, 100, 0, 0 ,
											_pixel_kind, _pixel_val, _pixel_color);

			DrawImoticon( draw_x + x + charData.move_x + charData.offset_x , 
						  draw_y + y + charData.move_y + charData.offset_y , 
						  100, 100
						  );
		}
	}
	/**
	 * Uses x and y as the full position, ignoring draw_x and draw_y.
	 */
	public void Draw_direct(int x, int y) {
		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, 
											x, 
											y , 
											0, 100, 100, 0, 0,
											pixel_kind, pixel_value, pixel_color);
			DrawImoticon( charData.move_x + x + charData.offset_x , 
						  charData.move_y + y + charData.offset_y , 
						  100, 100
						  );
		}
	}
	public void Draw_direct_scale(int x, int y, 
								  int scale_x, int scale_y) {

		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, x, y, 0, scale_x, scale_y, 0, 0 ,
											pixel_kind, pixel_value, pixel_color);

			DrawImoticon( charData.move_x + x + charData.offset_x , 
						  charData.move_y + y + charData.offset_y , 
						  scale_x, scale_y
						  );
		}
	}

	public void Draw_direct(int x, int y, 
							int _pixel_kind, int _pixel_val, long _pixel_color) {
		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, x, y , 0,
											100, 100,
											0, 0,
											_pixel_kind, _pixel_val, _pixel_color);
			DrawImoticon( charData.move_x + x + charData.offset_x , 
						  charData.move_y + y + charData.offset_y , 
						  100, 100
						  );
		}
	}

	public void Draw_direct_scale(int x, int y, 
								  int scale_x, int scale_y,
								  int _pixel_kind, int _pixel_val, long _pixel_color) {

		if( draw_state >= 0 && charData != null )  {

			charData.Paint_StandCharacter(	charData.tick, x, y, 0, scale_x, scale_y, 0, 0 ,
											_pixel_kind, _pixel_val, _pixel_color);

			DrawImoticon( charData.move_x + x + charData.offset_x , 
						  charData.move_y + y + charData.offset_y , 
						  scale_x, scale_y
						  );
		}
	}
	
	// スクリプトコマンド実行（ムービーデータ）
	public int CommandApply(byte[] cmd_data) {
		// Returns 1 while a timed command still needs more calls and 0 when it is done;
		// cmd_data[14] is the command's own call counter, kept inside the byte array between
		// calls.
		int result = 0;

		cmd_data[14]++;

		switch(cmd_data[0]){
		case 0x03:	// 登場
			
			draw_state = 0;
			// With the counter starting at 0, the first call places the character off screen and
			// later calls slide it 80 in; from the left: -140, -60, 20, 100, 180, returning 0 once
			// the counter reaches 5.
			if (cmd_data[14] > 1) {
				if(draw_dir == 0) {
					draw_x += 80;
					if(draw_x > 180) {
						draw_x = 180;
					}
				}
				else if(draw_dir == 2) {
					draw_x -= 80;
					if(draw_x < Graph.lcd_w-180) {
						draw_x = Graph.lcd_w-180;
					}
				}
			}
			else {
				draw_dir = cmd_data[3];
				if(draw_dir == 0) {
					draw_x = -140;
				}
				else if(draw_dir == 2) {
					draw_x = Graph.lcd_w-180+320;
				}
				else if(draw_dir == 1) {
					draw_x = Graph.lcd_cw;
				}
			}

			if(cmd_data[14]>=5) 	result = 0;
			else					result = 1;
			break;

		// Slides 80 outwards per call, clamped 300 past the edge, and hides the character on the
		// fourth call.
		case 0x04:	// 退場
			if(draw_dir == 0) {
				draw_x -= 80;
				if(draw_x < -300) {
					draw_x = -300;
				}
			}
			else if(draw_dir == 2) {
				draw_x += 80;
				if(draw_x > Graph.lcd_w+300) {
					draw_x = Graph.lcd_w+300;
				}
			}					
		
			if(cmd_data[14]>=4) {
				draw_state = -1;
				result = 0;
			}
			else				{
				result = 1;
			}
			break;
		case 0x05:	// フェードイン登場
			draw_state = 0;
			if(cmd_data[14]==0) {
				draw_dir = cmd_data[3];
				if(draw_dir == 0) {
					draw_x = 180;
				}
				else if(draw_dir == 2) {
					draw_x = Graph.lcd_w-180;
				}
				else if(draw_dir == 1) {
					draw_x = Graph.lcd_cw;
				}

				pixel_kind 		= 1;
				pixel_value 	= 0;
				pixel_color	= -16777216L;	
			}
			// Blend value rises by 32 per call; it stops and pixel_kind returns to 0 once the
			// counter reaches 8.
			pixel_value += 32;
			
			if(cmd_data[14]>=8) {
				pixel_kind = 0;
				result = 0;
			}
			else 	result = 1;
			break;
		case 0x06:	// フェードアウト退場
			if(cmd_data[14]==0) {
				pixel_kind 		= 1;
				pixel_value 	= Graph.ALPHA_MAX;
				pixel_color	= -16777216L;	
			}
			// Blend value falls by 32 per call; at the counter reaching 8 the character is hidden,
			// its effect cleared and it is parked 300 past the edge on its side.
			pixel_value -= 32;
			if(cmd_data[14]>=8) {
				draw_state = -1;

				pixel_kind = 0;
				pixel_value = 0;
				pixel_color	= -16777216L;	

				if(draw_dir == 0) {
					draw_x = -300;
				}
				else {
					draw_x = Graph.lcd_w+300;
				}

				result = 0;
			}
			else 	result = 1;
			break;
		// Places the character at once with no animation and returns 0.
		case 0x07:	// 位置変更のみ
			draw_state = 0;
			draw_dir = cmd_data[3];
			if(draw_dir == 0) {
				draw_x = 180;
			}
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w-180;
			}
			else if(draw_dir == 1) {
				draw_x = Graph.lcd_cw;
			}
			break;
		case 0x08:	// 表示・非表示実行
			// A centred character is parked off the left edge, the same as a left one.
			draw_state = -1;
			if(draw_dir == 0) {
				draw_x = -300;
			}			
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w+300;
			}			
			else if(draw_dir == 1) {
				draw_x = -300;
			}
			break;

		case 0x09:	// 終了
			Free();

			result = 0;
			break;

		case 0x0A:	// モーション変更
			// Multi-byte parameters are read from byte 3 onward through ClbUtil; single-byte ones
			// use cmd_data[3] directly.
			result = ChangeMotion(cmd_data[3], cha_kind, 0);
			break;

		case 0x0B:	// 顔変更
			result = ChangeFace(cmd_data[3]);
			break;

		case 0x0C:	// 服変更
			result = ChangeCloth(cmd_data[3]);
			break;

		case 0x0D:	// エフェクト・ばってん変更
			result = ChangeEffect(cmd_data[3]);
			break;

		case 0x0E:	// 左右反転
			if (charData != null) {
				charData.flip = cmd_data[3];
			}
			break;
			
		case 0x0F:	// アクセサリ変更
			result = ChangeAccesory( ClbUtil.readInt_Sign(cmd_data, 3) );
			break;

		case 0x10:	// 下地レイヤー変更
			result = ChangeLayerBase( ClbUtil.readShort_Sign(cmd_data, 3) );
			break;

		case 0x11:	// メインレイヤー変更
			result = ChangeLayerBetween( ClbUtil.readShort_Sign(cmd_data, 3) );
			break;

		case 0x12:	// 頭上レイヤー変更
			result = ChangeLayerAfterFace( ClbUtil.readShort_Sign(cmd_data, 3) );
			break;
			
		case 0x13:	// 揺れ(X) 期間 幅
			if (charData != null) {
				if (cmd_data[14] < cmd_data[4]) {
					// Shake alternates sign each call and is then doubled; e.g. width 3 gives +6
					// on even counters and -6 on odd ones, for as long as the counter is below the
					// duration in byte 4.
					charData.offset_x = (cmd_data[14] % 2 == 0) ? (int)(cmd_data[3]) : -(int)(cmd_data[3]);
					charData.offset_x <<= 1;

					result = 1;
				} else {
					charData.offset_x = 0;

					result = 0;
				}
			}
			break;

		case 0x14:	// 揺れ(Y) 期間 幅
			if (charData != null) {
				if (cmd_data[14] < cmd_data[4]) {
					charData.offset_y = (cmd_data[14] % 2 == 0) ? (int)(cmd_data[3]) : -(int)(cmd_data[3]);
					charData.offset_y <<= 1;

					result = 1;
				} else {
					charData.offset_y = 0;

					result = 0;
				}
			}
			break;

		case 0x15:	// 移動(X) 幅 期間
			if (charData != null) {
				// Unlike shake, movement accumulates: the sprite moves by the width once for each
				// counter value from 1 up to the duration.
				if (cmd_data[14] <= cmd_data[4]) {
					charData.move_x += (int)(cmd_data[3]);

					result = 1;
				} else {
					result = 0;
				}
			}
			break;

		case 0x16:	// 移動(Y) 幅 期間
			if (charData != null) {
				if (cmd_data[14] <= cmd_data[4]) {
					charData.move_y += (int)(cmd_data[3]);

					result = 1;
				} else {
					result = 0;
				}
			}
			break;
			
		case 0x17:	// ピクセル単位演出　ブレンド率 ブレンドカラー 
			if(cmd_data[14]==0) {
				pixel_kind = cmd_data[3];
				pixel_value = 0;
				// Only the low 24 bits of the colour read from byte 4 are kept and added to
				// -16777216L.
				pixel_color = -16777216L
							+  (ClbUtil.readInt_Sign(cmd_data,4) & 0x00FFFFFF);
			}

			if(cmd_data[14]<8) {
				// Triangle ramp peaking at counter 4: counters 1, 4 and 7 give 120, 160 and 40.
				pixel_value = (4-cons.ABS(cmd_data[14]-4))*40;

				result = 1;
			} else{
				pixel_kind = 0;
				pixel_value = 0;
				pixel_color = -16777216L;			
			}
			break;

		case 0x18:	// ピクセル単位演出 ブレンド率 ブレンドカラー 
			// Byte 6 of 0 sets the blend value at once; otherwise byte 6 is the step count of a
			// ramp that Run applies one step per frame.
			if( cmd_data[6] == 0 ){
				pixel_kind  = cmd_data[3];
				pixel_value = ClbUtil.readShort_Sign(cmd_data, 4);
				pixel_color = -16777216L + (ClbUtil.readInt_Sign(cmd_data,7) & 0x00FFFFFF);
			}else{
				pixel_kind  = cmd_data[3];
				pixelIncVal  = ClbUtil.readShort_Sign(cmd_data, 4); 
				pixelIncCnt  = cmd_data[6];
				pixel_color = -16777216L + (ClbUtil.readInt_Sign(cmd_data,7) & 0x00FFFFFF);
			}
			break;

		case 0x19:	// 吹き出し表示 種別 時間 モーション
			imot_kind   = cmd_data[3];
			imot_time   = ClbUtil.readShort_Sign(cmd_data, 4);
			imot_motion = cmd_data[6];

			if( imot_time == 0 )	imot_time = 300;
			
			break;

		case 0x1A:	// 衣装(服単体)オーバーラップ　ストリップ種類 パラメータ
			ChangeClothStrip( ClbUtil.readShort_Sign(cmd_data, 3) , ClbUtil.readShort_Sign( cmd_data, 5) );
			break;
		}

		return result;
	}

	// 吹き出し描画（処理なし）
	public void DrawImoticon(int dx, int dy, int scale_x, int scale_y) {
	}

	/**
	 * スクリプトコマンド更新
	 */
	public void UpdateScriptCommand() {
		// The counter is bumped before each command is handled, so the first frame sees 1.
		for(int i = 0;i < scriptCmdCnt;++i){
			int[] cmd = scriptCmd[i];
			cmd[3]++;
			switch(cmd[0]){
			case 0x03:	// 登場
				if(draw_dir == 0) {
					draw_x += 80;
					if(draw_x > 180) {
						draw_x = 180;
					}
				}
				else if(draw_dir == 2) {
					draw_x -= 80;
					if(draw_x < Graph.lcd_w-180) {
						draw_x = Graph.lcd_w-180;
					}
				}
				if(cmd[3]>=5) {
					DeleteScriptCmd(i);
					// The removed slot now holds the former last command, so stepping i back makes
					// the loop handle it in this same pass.
					--i;
				}
				break;
			case 0x04:	// 退場
				if(draw_dir == 0) {
					draw_x -= 80;
					if(draw_x < -300) {
						draw_x = -300;
					}
				}
				else if(draw_dir == 2) {
					draw_x += 80;
					if(draw_x > Graph.lcd_w+300) {
						draw_x = Graph.lcd_w+300;
					}
				}						
				if(cmd[3]>=4) {
					draw_state = -1;
					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x05:	// フェードイン登場
				// Fades in by 64 per frame over four frames.
				pixel_value += 64;
				if(cmd[3]>=4) {
					pixel_kind = 0;
					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x06:	// フェードアウト退場
				pixel_value -= 64;
				if(cmd[3]>=4) {
					draw_state = -1;

					pixel_kind = 0;
					pixel_value = 0;
					pixel_color = -16777216L;

					if(draw_dir == 0) {
						draw_x = -300;
					}
					else {
						draw_x = Graph.lcd_w+300;
					}
					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x13:	// 揺れ(X) 期間 幅
				// Unlike CommandApply, the shake width here is not doubled.
				if (cmd[3] < cmd[2]) {
					charData.offset_x = cmd[3] % 2 == 0 ?(int)(cmd[1]) : -(int)(cmd[1]);
				} else {
					charData.offset_x = 0;

					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x14:	// 揺れ(Y)
				if (cmd[3] < cmd[2]) {
					charData.offset_y = cmd[3] % 2 == 0 ?(int)(cmd[1]) : -(int)(cmd[1]);
				} else {
					charData.offset_y = 0;

					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x15:	// 移動(X)
				if (cmd[3] <= cmd[2]) {
					charData.move_x += cmd[1];
				} else {
					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x16:	// 移動(Y)
				if (cmd[3] <= cmd[2]) {
					charData.move_y += cmd[1];
				} else {
					DeleteScriptCmd(i);
					--i;
				}
				break;
			case 0x17:	// カラー演出
				if(cmd[3]<4) {
					// Shorter triangle ramp: counters 1, 2 and 3 give 80, 160 and 80, then the
					// effect is cleared on counter 4.
					pixel_value = (2-cons.ABS(cmd[3]-2))*80;
				}
				else{
					pixel_kind = 0;
					pixel_value = 0;
					pixel_color = -16777216L;
					DeleteScriptCmd(i);
					--i;
				}
				break;
			}
		}
	}
	
	/**
	 * スクリプトコマンドセット（ムービー以外）
	 */
	public int SetScriptCommand(final int cmd_kind, 
								final int param, 
								final int param_2, final int param_3) {
		// Returns 1 for the commands that animate or queue work and 0 for immediate ones; it still
		// returns 1 when the queue is full and the command was dropped.
		int result = 0;

		switch( cmd_kind ){
		case 0x03:	// 登場
			draw_state = 0;
			draw_dir = (byte)param;
			if(draw_dir == 0) {
				// Starts 220 beyond the edge, farther out than the -140 used by CommandApply.
				draw_x = -220;
			}
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w+220;
			}
			else if(draw_dir == 1) {
				draw_x = Graph.lcd_cw;
			}
			// Queued so UpdateScriptCommand slides it in: from -220 it goes -140, -60, 20, 100 and
			// reaches 180 on the fifth frame.
			AddScriptCmd(cmd_kind, param, 0);
			result = 1;
			break;

		case 0x04:	// 退場
			AddScriptCmd(cmd_kind, param, 0);
			result = 1;
			break;
		case 0x05:	// フェードイン登場
			draw_state = 0;
			draw_dir = (byte)param;
			if(draw_dir == 0) {
				draw_x = 180;
			}
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w-180;
			}
			else if(draw_dir == 1) {
				draw_x = Graph.lcd_cw;
			}

			pixel_kind 		= 1;
			pixel_value 	= 0;
			pixel_color	= -16777216L;	

			AddScriptCmd(cmd_kind, param, 0);
			result = 1;
			break;
		case 0x06:	// フェードアウト退場
			AddScriptCmd(cmd_kind, param, 0);
			result = 1;
			break;
		case 0x07:	// 位置変更のみ
			draw_state = 0;
			draw_dir = (byte)param;
			if(draw_dir == 0) {
				draw_x = 180;
			}
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w-180;
			}
			else if(draw_dir == 1) {
				draw_x = Graph.lcd_cw;
			}
			break;

		case 0x08:	// 表示・非表示実行
			draw_state = -1;
			if(draw_dir == 0) {
				draw_x = -300;
			}			
			else if(draw_dir == 2) {
				draw_x = Graph.lcd_w+300;
			}			
			else if(draw_dir == 1) {
				draw_x = -300;
			}
			break;

		case 0x09:	// 終了
			Free();
			break;

		case 0x0A:	// モーション変更
			ChangeMotion( param, cha_kind, 0);
			break;

		case 0x0B:	// 顔変更
			ChangeFace(param);
			break;

		case 0x0C:	// 服変更
			ChangeCloth(param);
			break;

		case 0x0D:	// エフェクト・ばってん変更
			ChangeEffect( param );
			break;

		case 0x0E:	// 左右反転
			if (charData != null) {
				charData.flip = (byte)(param);
			}
			break;
			
		case 0x0F:	// アクセサリ変更
			ChangeAccesory( param );
			break;

		case 0x10:	// 下地レイヤー変更
			ChangeLayerBase( param );
			break;

		case 0x11:	// メインレイヤー変更
			ChangeLayerBetween( param );
			break;

		case 0x12:	// 頭上レイヤー変更
			ChangeLayerAfterFace( param );
			break;

		case 0x13:	// 揺れ(X) 期間 幅
		case 0x14:	// 揺れ(Y)
		case 0x15:	// 移動(X)
		case 0x16:	// 移動(Y)
			if (charData != null) {
				AddScriptCmd(cmd_kind, param, param_2);
			}
			result = 1;
			break;

		case 0x17:	// ブレンド率 ブレンドカラー
			pixel_kind  = (byte)param;
			pixel_value = 0;
			// The colour is combined with bitwise OR here, whereas CommandApply adds it.
			pixel_color = -16777216L | ( param_2 & 0x00FFFFFF );
			AddScriptCmd(cmd_kind, param, param_2);
			result = 1;
			break;

		case 0x18:	// ブレンド率 ブレンドカラー
			pixel_kind  = (byte)param;
			pixel_value = param_2;
			pixel_color = -16777216L | ( param_3 & 0x00FFFFFF );
			break;

		}

		return result;
	}

	/**
	 * スクリプトコマンド追加
	 */
	public void AddScriptCmd(final int kind, final int param, final int param_2) {
		// A third command is silently ignored.
		if (scriptCmdCnt >= 2) 		return;
		scriptCmd[scriptCmdCnt][0] = kind;
		scriptCmd[scriptCmdCnt][1] = param;
		scriptCmd[scriptCmdCnt][2] = param_2;
		scriptCmd[scriptCmdCnt][3] = 0;

		scriptCmdCnt++;
	}

	/**
	 * スクリプトコマンド削除.
	 */
	public void DeleteScriptCmd(final int index) {
		// Removes by moving the last live command into the freed slot, so command order is not
		// kept; indices at or past scriptCmdCnt are ignored.
		if( index == (scriptCmdCnt-1) ){
			scriptCmdCnt--;
		}else if( index < (scriptCmdCnt-1) ){
			// 末尾のコマンドで上書きして詰める
			scriptCmd[index][0] = scriptCmd[scriptCmdCnt-1][0];
			scriptCmd[index][1] = scriptCmd[scriptCmdCnt-1][1];
			scriptCmd[index][2] = scriptCmd[scriptCmdCnt-1][2];
			scriptCmd[index][3] = scriptCmd[scriptCmdCnt-1][3];
			scriptCmdCnt--;
		}
	}

	// アドオンをセット
	public int ChangeClothStrip(int stripKind,int param) {
		if( charData != null ){
			cloth_strip			= (short)stripKind;
			cloth_strip_param	= (short)param;
		}

		return 0;
	}

	public int ChangeMotion(int _motion,int char_idx, int param) {
		int err = 0;
		// A negative result means the current sprite data can be kept.
		int res_char = CharacterManager.CheckMotionChangeResource(_motion,char_idx, param);
		if( res_char >= 0 ){
			// Motion resources are numbered from 20000. Loading a different one releases the old data
			// through Free_StandChara().
			Load_StandChara( res_char+20000 );
		}
		if (charData != null) {
			// The motion number is converted to the character's local numbering and the animation
			// tick restarts from 0.
			int local_motion = CharacterManager.Motion_WorldToLocal(char_idx, _motion);

			charData.curMotion = (byte)local_motion;
			
			charData.tick = 0;
		}
		return err;
	}

	public int ChangeFace(int _face) {
		if (charData != null) charData.curFace = (byte)_face;
		return 0;
	}

	public int ChangeCloth(int _cloth) {
		if (charData != null) charData.curCloth = (byte)_cloth;
		return 0;
	}

	public int ChangeAccesory(int _acc) {
		if (charData != null) charData.curAccesory = (byte)_acc;
		return 0;
	}

	public int ChangeEffect(int _eff) {
		if (charData != null) charData.curEffect = (byte)_eff;
		return 0;
	}

	public int ChangeLayerBase(int _base) {
		if (charData != null) charData.curBase = (short)_base;
		return 0;
	}

	public int ChangeLayerBetween(int _between) {
		if (charData != null) charData.curBetween = (short)_between;
		return 0;
	}
	public int ChangeLayerAfterFace(int _value) {
		if (charData != null) charData.curAfterFace = (short)_value;
		return 0;
	}

	/**
	 * 左右反転
	 */
	public int ChangeFlip(int _flip) {
		if (charData != null) charData.flip = (byte)_flip;
		return 0;
	}

	public int GetCurMotion() {
		// Each getter reports 0 while no sprite data is loaded.
		return (charData == null) ? 0 : charData.curMotion;
	}

	public int GetCurFace() {
		return (charData == null) ? 0 : charData.curFace;
	}

	public int GetCurCloth() {
		return (charData == null) ? 0 : charData.curCloth;
	}

	public int GetCurAccesory() {
		return (charData == null) ? 0 : charData.curAccesory;
	}

	public int GetCurEffect() {
		return (charData == null) ? 0 : charData.curEffect;
	}

	public int GetCurFlip() {
		return (charData == null) ? 0 : charData.flip;
	}

}
