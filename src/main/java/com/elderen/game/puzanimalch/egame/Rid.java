/*
 * Holds the integer ids of the game's resources as compile-time constants, grouped by kind: script
 * files, sound effects, voices, background music, text and tutorial files, and many image groups.
 * The class has no methods or state. Ids are read straight from the fields. Many groups are built
 * by adding 1 to the previous field, so inserting a field in the middle of a chain shifts every id
 * after it. Other groups are plain literals, and some fields are declared out of numeric order.
 * The same number is reused across kinds: 0, 200, 400, 401 and 2000 each name more than one
 * resource. A value therefore only identifies a resource together with the table it is looked up
 * in.
 */
package com.elderen.game.puzanimalch.egame;

/**
 * Every field is a static final int set from a constant expression, so javac copies the value into
 * each class that uses it. After changing a value, recompile every dependent class, or it keeps
 * the old number.
 */
public final class Rid {
	// 0 file	

	public static final int f_global_scr = 0;
	/**
	 * The script-file ids chain off f_global_scr = 0, giving f_anipack 1 and f_objscript 2. These
	 * 0 to 2 values coincide with snd_big_sting and the first UI image ids.
	 */
	public static final int f_anipack = f_global_scr + 1;
	public static final int f_objscript= f_global_scr + 2;

	// 1 sound
	// EffectSound
	public static final int snd_big_sting = 0;
	/**
	 * Each sound effect is the previous one plus 1, starting at snd_big_sting = 0. Inserting an
	 * entry here renumbers every later effect and also every voice, because the voice chain starts
	 * from snd_weap_phaser.
	 */
	public static final int snd_bottle_opener = snd_big_sting + 1;
	public static final int snd_btn_move = snd_bottle_opener + 1;
	public static final int snd_btn_out = snd_btn_move + 1;
	public static final int snd_btn_select = snd_btn_out + 1;
	public static final int snd_btn_select2 = snd_btn_select + 1;
	public static final int snd_bugle_charge = snd_btn_select2 + 1;
	public static final int snd_card_duck = snd_bugle_charge + 1;
	public static final int snd_card_strike = snd_card_duck + 1;
	public static final int snd_card_up = snd_card_strike + 1;
	public static final int snd_congratutation = snd_card_up + 1;
	/**
	 * Worked value: counting up from snd_big_sting = 0 gives snd_mission_start = 24.
	 */
	public static final int snd_eff_big_heading = snd_congratutation + 1;
	public static final int snd_eff_bless_down = snd_eff_big_heading + 1;
	public static final int snd_eff_bless_up = snd_eff_bless_down + 1;
	public static final int snd_eff_bomb = snd_eff_bless_up + 1;
	public static final int snd_eff_cleanup = snd_eff_bomb + 1;
	public static final int snd_eff_coin_crash = snd_eff_cleanup + 1;
	public static final int snd_eff_emergency = snd_eff_coin_crash + 1;
	public static final int snd_eff_first_score = snd_eff_emergency + 1;
	public static final int snd_eff_heading = snd_eff_first_score + 1;
	public static final int snd_eff_shake = snd_eff_heading + 1;
	public static final int snd_game_popup = snd_eff_shake + 1;
	/**
	 * Same chain: snd_laser_burst is 22, so snd_laser_short is 23.
	 */
	public static final int snd_laser_burst = snd_game_popup + 1;
	public static final int snd_laser_short = snd_laser_burst + 1;
	public static final int snd_mission_start = snd_laser_short + 1;
	public static final int snd_ppuck = snd_mission_start + 1;
	public static final int snd_result_lose = snd_ppuck + 1;
	public static final int snd_short_move = snd_result_lose + 1;
	public static final int snd_slot_good = snd_short_move + 1;
	public static final int snd_slot_rotate = snd_slot_good + 1;
	public static final int snd_slot_slow = snd_slot_rotate + 1;
	public static final int snd_sword_cut = snd_slot_slow + 1;
	public static final int snd_sword_cut2 = snd_sword_cut + 1;
	public static final int snd_warning = snd_sword_cut2 + 1;
	public static final int snd_water_drip = snd_warning + 1;
	/**
	 * snd_weap_phaser ends the effect chain at 35. voc_animal_pig below is defined as this value
	 * plus 1, so the voices start at 36.
	 */
	public static final int snd_weap_phaser = snd_water_drip + 1;

	
	// numbered after the animal voices
	public static final int snd_eff_steal_brake	= 43;	// 섀도 글이 훔쳐가는 소리
	/**
	 * snd_eff_steal_brake above is a literal 43, not a chained value. The seven voices take 36 to
	 * 42, which makes 43 the next free number. If an effect or a voice is added, the voices run
	 * into 43 and two sounds share an id. This field is 44.
	 */
	public static final int snd_eff_box_brake		= snd_eff_steal_brake + 1;	// 섀도 글이 박스를 부수는 소리
	/**
	 * snd_eff_stone_brake is 45. bgm_intro chains from this field, so any change to the literal 43
	 * also moves all three background music ids.
	 */
	public static final int snd_eff_stone_brake		= snd_eff_box_brake + 1;	// 섀도 글이 돌을 부수는 소리	
	
	
	
	
	// voice
	public static final int voc_animal_pig = snd_weap_phaser + 1;
	/**
	 * voc_animal_pig on the line above is snd_weap_phaser + 1 = 36. The chain then gives cat 37,
	 * monky 38, koala 39, rabbit 40, dog 41 and hamster 42. This is the same animal order as the
	 * normal-pose images at 600 to 606.
	 */
	public static final int voc_animal_cat = voc_animal_pig + 1;
	public static final int voc_animal_monky = voc_animal_cat + 1;
	public static final int voc_animal_koala = voc_animal_monky + 1;
	public static final int voc_animal_rabbit = voc_animal_koala + 1;
	public static final int voc_animal_dog = voc_animal_rabbit + 1;
	/**
	 * voc_animal_hamster is 42, the last chained voice, one below the fixed 43 of
	 * snd_eff_steal_brake.
	 */
	public static final int voc_animal_hamster = voc_animal_dog + 1;
	/**
	 * voc_readgy is a literal far above the chained sounds. The number 400 also belongs to
	 * file_src_word and i_album_bottom.
	 */
	public static final int voc_readgy = 400;
	/**
	 * voc_go is 401, the same number as file_src_popup and i_album_sel_top.
	 */
	public static final int voc_go = voc_readgy + 1;


	// BGM
	public static final int bgm_intro = snd_eff_stone_brake + 1;
	/**
	 * bgm_intro on the line above is snd_eff_stone_brake + 1 = 46. This gives bgm_game_1 47 and
	 * bgm_game_2 48. Music follows the three literal-based effects, not the voices.
	 */
	public static final int bgm_game_1 = bgm_intro + 1;
	public static final int bgm_game_2 = bgm_game_1 + 1;
	/**
	 * SND_MAXNUMBER is a literal, not derived from the chain, so adding a sound leaves it
	 * unchanged. The chained sound ids end at bgm_game_2 = 48. voc_readgy and voc_go, at 400 and
	 * 401, lie above it.
	 */
	public static final int SND_MAXNUMBER = 51;
	
	/**
	 * The two file ids 200 and 201 are literals. 200 is also i_board_cheker.
	 */
	public static final int file_game_explain = 200;
	public static final int file_game_network = 201;
	/**
	 * The file_src_ ids are consecutive literals from 400 to 408. A new one appended after
	 * file_src_mainmenu would be 409.
	 */
	public static final int file_src_word = 400;
	public static final int file_src_popup = 401;
	public static final int file_src_etc = 402;
	public static final int file_src_etc2 = 403;
	public static final int file_src_gameitem = 404;
	public static final int file_src_gift_from = 405;
	public static final int file_src_works_name = 406;
	public static final int file_src_works_cnt = 407;
	public static final int file_src_mainmenu = 408;
	
	// 튜토리얼 파일
	public static final int file_tut_base = 2000;
	/**
	 * file_tut_base is 2000, so the chain gives cray 2001, box 2002, trap 2003 and stone 2004. The
	 * base value 2000 is also i_dog_base.
	 */
	public static final int file_tut_cray = file_tut_base + 1;
	public static final int file_tut_box = file_tut_cray + 1;
	public static final int file_tut_trap = file_tut_box + 1;
	public static final int file_tut_stone = file_tut_trap + 1;	

	// UI_Image
	public static final int i_pz_ui_icon_dia = 0;
	/**
	 * The first UI image group uses literals 0 to 37 with no gaps. The next value, 38, is declared
	 * further down as i_mgame_bonus_mark, so the next free id in this run is 39.
	 */
	public static final int i_icon_dia_mid = 1;
	public static final int i_icon_dia_sm = 2;
	public static final int i_pz_icon_star = 3;
	public static final int i_result_clearbonus = 4;
	public static final int i_card_mark = 5;
	public static final int i_lock_icon_sm = 6;
	public static final int i_block_rect_frame = 7;
	public static final int i_turorial_arrow_north = 8;
	public static final int i_txt_btn_comm = 9;
	public static final int i_txt_btn_comm_en = 10;
	public static final int i_pz_ui_topboard = 11;
	public static final int i_title_bandbar = 12;
	public static final int i_wood_common_listbar = 13;
	public static final int i_popup_messagebox = 14;
	public static final int i_popup_messagebox_obj = 15;
	public static final int i_entergame_popup = 16;
	public static final int i_entergame_popup_obj = 17;
	public static final int i_mgame_select_rect = 18;
	public static final int i_num_btn_stage = 19;
	public static final int i_num_stage_level = 20;
	public static final int i_popup_prepare = 21;
	public static final int i_preitem_icon_1 = 22;
	public static final int i_prepare_btn = 23;
	public static final int i_item_check_circle = 24;
	public static final int i_item_check_num = 25;
	public static final int i_game_mission_num = 26;
	public static final int i_prepare_inner = 27;
	public static final int i_result_gage = 28;
	public static final int i_result_star = 29;
	public static final int i_result_inner = 30;
	public static final int i_popup_gamemenu = 31;
	public static final int i_gamemenu_bar = 32;
	public static final int i_game_after_item_popup = 33;
	public static final int i_popup_mainmenu = 34;
	public static final int i_wood_common_popup = 35;
	public static final int i_works_gage = 36;
	/**
	 * i_works_gage_frame is 37, the last literal in this declaration run.
	 */
	public static final int i_works_gage_frame = 37;



	// 일반버튼 시리어
	public static final int i_btn_return = 1000;
	/**
	 * The button images take the literals 1000 to 1005, separate from the 0 to 38 UI run.
	 */
	public static final int i_btn_shop_plus = 1001;
	public static final int i_btn_comm = 1002;
	public static final int i_btn_flower = 1003;
	public static final int i_btn_small_x = 1004;
	public static final int i_btn_back = 1005;
	
	// UI_image (Play)
	public static final int i_mgame_bonus_mark = 38;
	/**
	 * The normal poses 600 to 606 follow the voice order. So pose id minus 600 equals voice id
	 * minus 36, for example rabbit 604 and 40.
	 */
	public static final int i_am_pig_normal = 600;
	public static final int i_am_cat_normal = 601;
	public static final int i_am_monkey_normal = 602;
	public static final int i_am_koala_normal = 603;
	public static final int i_am_rabbit_normal = 604;
	public static final int i_am_dog_normal = 605;
	public static final int i_am_hamster_normal = 606;
	/**
	 * i_am_icon_pig is 607, directly after the seven poses.
	 */
	public static final int i_am_icon_pig = 607;

	
	// 블럭
	public static final int i_blk_stone = 608;
	/**
	 * The block images continue the 600 run: stone 608, flower 609, jewel 610, trap 611, box 612,
	 * clay 613.
	 */
	public static final int i_blk_flower = 609;
	public static final int i_blk_jewel = 610;
	public static final int i_blk_trap = 611;
	public static final int i_blk_box = 612;
	public static final int i_blk_clay = 613;
	

	/**
	 * The block effect images are 614 trap, 615 stone and 616 box. No single offset maps a block
	 * to its effect: trap 611 to 614 is +3, stone 608 to 615 is +7, box 612 to 616 is +4.
	 */
	public static final int i_blk_eff_trap = 614;
	public static final int i_blk_eff_stone = 615;
	public static final int i_blk_eff_box = 616;
	
	// 게임 UI
	public static final int i_board_stick_part = 617;
	/**
	 * The board stick pieces are 617 and 618. This closes the 600 to 618 run with no gaps.
	 */
	public static final int i_board_stick_corner = i_board_stick_part + 1;
	
	// 동물 alpha
	public static final int i_pig_base = 2600;
	/**
	 * Each animal layer group uses the same ten offsets from its base: sleep 1, surprise 2, happy
	 * 3, angry 4, body 5, tail 6, body_base 7, left hand 8, right hand 9. For the pig this spans
	 * 2600 to 2609.
	 */
	public static final int i_pig_sleep = i_pig_base + 1;
	public static final int i_pig_surprise = i_pig_sleep + 1;
	public static final int i_pig_happy = i_pig_surprise + 1;
	public static final int i_pig_angry = i_pig_happy + 1;
	public static final int i_pig_body = i_pig_angry + 1;
	public static final int i_pig_tail = i_pig_body + 1;
	public static final int i_pig_body_base= i_pig_tail + 1;
	public static final int i_pig_hand_left = i_pig_body_base + 1;
	public static final int i_pig_hand_right = i_pig_hand_left + 1;

	/**
	 * The animal bases are 200 apart: dog 2000, cat 2200, monky 2400, pig 2600, rabbit 2800,
	 * hamster 3000, coala 3200. Declaration order does not follow this numeric order. The cat
	 * group spans 2200 to 2209.
	 */
	public static final int i_cat_base = 2200;
	public static final int i_cat_sleep= i_cat_base + 1;
	public static final int i_cat_surprise= i_cat_sleep + 1;
	public static final int i_cat_happy= i_cat_surprise + 1;
	public static final int i_cat_angry= i_cat_happy + 1;
	public static final int i_cat_body= i_cat_angry + 1;
	public static final int i_cat_tail= i_cat_body + 1;
	public static final int i_cat_body_base = i_cat_tail + 1;
	public static final int i_cat_hand_left = i_cat_body_base + 1;
	public static final int i_cat_hand_right = i_cat_hand_left + 1;

	/**
	 * The monky group spans 2400 to 2409. For example, i_monky_angry is 2400 + 4 = 2404.
	 */
	public static final int i_monky_base = 2400;
	public static final int i_monky_sleep = i_monky_base + 1;
	public static final int i_monky_surprise = i_monky_sleep + 1;
	public static final int i_monky_happy = i_monky_surprise + 1;
	public static final int i_monky_angry = i_monky_happy + 1;
	public static final int i_monky_body = i_monky_angry + 1;
	public static final int i_monky_tail = i_monky_body + 1;
	public static final int i_monky_body_base = i_monky_tail + 1;
	public static final int i_monky_hand_left = i_monky_body_base + 1;
	public static final int i_monky_hand_right = i_monky_hand_left + 1;

	/**
	 * The coala group spans 3200 to 3209. It is the highest base.
	 */
	public static final int i_coala_base = 3200;
	public static final int i_coala_sleep = i_coala_base + 1;
	public static final int i_coala_surprise = i_coala_sleep + 1;
	public static final int i_coala_happy = i_coala_surprise + 1;
	public static final int i_coala_angry = i_coala_happy + 1;
	public static final int i_coala_body = i_coala_angry + 1;
	public static final int i_coala_tail = i_coala_body + 1;
	/**
	 * i_coala_body_2 sits at offset 7, 3207, the slot the other animals name body_base. The offset
	 * layout is the same and only the name differs.
	 */
	public static final int i_coala_body_2 = i_coala_tail + 1;
	public static final int i_coala_hand_left = i_coala_body_2 + 1;
	public static final int i_coala_hand_right = i_coala_hand_left + 1;

	/**
	 * The rabbit group spans 2800 to 2809. i_rabbit_tail is 2800 + 6 = 2806.
	 */
	public static final int i_rabbit_base = 2800;
	public static final int i_rabbit_sleep = i_rabbit_base + 1;
	public static final int i_rabbit_surprise = i_rabbit_sleep + 1;
	public static final int i_rabbit_happy = i_rabbit_surprise + 1;
	public static final int i_rabbit_angry = i_rabbit_happy + 1;
	public static final int i_rabbit_body = i_rabbit_angry + 1;
	public static final int i_rabbit_tail = i_rabbit_body + 1;
	public static final int i_rabbit_body_base = i_rabbit_tail + 1;
	public static final int i_rabbit_hand_left = i_rabbit_body_base + 1;
	public static final int i_rabbit_hand_right = i_rabbit_hand_left + 1;

	/**
	 * The dog group spans 2000 to 2009. Its base, 2000, is the same number as file_tut_base.
	 */
	public static final int i_dog_base = 2000;
	public static final int i_dog_sleep = i_dog_base + 1;
	public static final int i_dog_surprise = i_dog_sleep + 1;
	public static final int i_dog_happy = i_dog_surprise + 1;
	public static final int i_dog_angry = i_dog_happy + 1;
	public static final int i_dog_body = i_dog_angry + 1;
	public static final int i_dog_tail = i_dog_body + 1;
	public static final int i_dog_body_base = i_dog_tail + 1;
	public static final int i_dog_hand_left = i_dog_body_base + 1;
	public static final int i_dog_hand_right = i_dog_hand_left + 1;

	/**
	 * The hamster group starts at 3000. Offsets 0 to 9 match the other animals.
	 */
	public static final int i_hamster_base = 3000;
	public static final int i_hamster_sleep = i_hamster_base + 1;
	public static final int i_hamster_surprise = i_hamster_sleep + 1;
	public static final int i_hamster_happy = i_hamster_surprise + 1;
	public static final int i_hamster_angry = i_hamster_happy + 1;
	public static final int i_hamster_body = i_hamster_angry + 1;
	public static final int i_hamster_tail = i_hamster_body + 1;
	public static final int i_hamster_body_base = i_hamster_tail + 1;
	public static final int i_hamster_hand_left = i_hamster_body_base + 1;
	public static final int i_hamster_hand_right = i_hamster_hand_left + 1;
	/**
	 * i_hamster_body2 adds an eleventh entry at offset 10, 3010. No other animal group uses offset
	 * 10.
	 */
	public static final int i_hamster_body2 = i_hamster_hand_right + 1;
	
	/**
	 * The board and play-text images chain up from 200, a number also used by file_game_explain.
	 */
	public static final int i_board_cheker = 200;		// 퍼즐 바탕 패턴	
	public static final int i_board_ui_top = i_board_cheker + 1;
	public static final int i_board_scene = i_board_ui_top + 1;	
	public static final int i_board_scene_obj = i_board_scene + 1;

	/**
	 * i_playtxt_combo_1 is i_board_scene_obj + 1 = 204.
	 */
	public static final int i_playtxt_combo_1 = i_board_scene_obj + 1;		// 콤보
	public static final int i_txt_ready = i_playtxt_combo_1 + 1;
	/**
	 * i_txt_fail skips one slot to 207 so that i_txt_success, declared next, can take 206.
	 */
	public static final int i_txt_fail = i_txt_ready + 2;
	/**
	 * i_txt_success is i_txt_ready + 1 = 206. It fills the gap that i_txt_fail left.
	 */
	public static final int i_txt_success = i_txt_ready + 1;
	/**
	 * i_playeff_blue_up chains from i_txt_fail (207), not from the field just above it, so it is
	 * 208.
	 */
	public static final int i_playeff_blue_up = i_txt_fail + 1;
	public static final int i_playeff_blackhole = i_playeff_blue_up + 1;
	public static final int i_playeff_lightcircle = i_playeff_blackhole + 1;
	public static final int i_playeff_lightspot = i_playeff_lightcircle + 1;
	public static final int i_playeff_lighting = i_playeff_lightspot + 1;
	/**
	 * Continuing the chain: blackhole 209, lightcircle 210, lightspot 211, lighting 212, which
	 * makes i_game_item_1 213.
	 */
	public static final int i_game_item_1 = i_playeff_lighting + 1;
	public static final int i_block_select = i_game_item_1 + 1;		// 선택한블럭
	public static final int i_block_bomb_dir = i_block_select + 1;	//　폭파방향
	public static final int i_pz_special_frame = i_block_bomb_dir + 1;
	public static final int i_pz_special_horz = i_pz_special_frame + 1;
	public static final int i_gameitem_popup = i_pz_special_horz + 1;
	public static final int i_playeff_bubble = i_gameitem_popup + 1;
	/**
	 * After block_select 214, bomb_dir 215, special_frame 216, special_horz 217, gameitem_popup
	 * 218 and bubble 219, i_game_missionclear is 220.
	 */
	public static final int i_game_missionclear = i_playeff_bubble + 1;
	/**
	 * i_play_house_sign jumps by 3 to 223. This leaves 221 and 222 for the two nomatch texts
	 * declared below.
	 */
	public static final int i_play_house_sign  = i_game_missionclear + 3;
	/**
	 * i_txt_nomatch is 221, one past i_game_missionclear.
	 */
	public static final int i_txt_nomatch = i_game_missionclear + 1;
	/**
	 * i_txt_nomatch_en is 222. The 200 run now covers 200 to 223 with each value used once.
	 */
	public static final int i_txt_nomatch_en = i_txt_nomatch + 1;
	
	// 동물alpha 추가
	public static final int i_animal_sleep_z =  3407;
	/**
	 * i_animal_sleep_z, declared above, holds 3407, the last slot of the 3400 to 3407 run, even
	 * though it is declared first.
	 */
	public static final int i_animal_largy_pig = 3400;
	/**
	 * i_animal_largy_monky is 3402. It takes pig + 2 so that cat, declared next, can take 3401.
	 */
	public static final int i_animal_largy_monky = i_animal_largy_pig + 2;
	public static final int i_animal_largy_cat = i_animal_largy_pig + 1;
	/**
	 * i_animal_largy_rabbit is 3403 and koala follows at 3404. This run puts rabbit before koala,
	 * unlike the voice and pose order. Mapping by position from voice ids works for the other
	 * animals but not these two: koala's voice 39 gives position 3, while its large image sits at
	 * position 4.
	 */
	public static final int i_animal_largy_rabbit = i_animal_largy_monky + 1;
	public static final int i_animal_largy_koala = i_animal_largy_rabbit + 1;
	public static final int i_animal_largy_dog= i_animal_largy_koala + 1;
	/**
	 * i_animal_largy_hamster is 3406. i_animal_sleep_z takes the one remaining slot, 3407.
	 */
	public static final int i_animal_largy_hamster = i_animal_largy_dog + 1;
	
	// 효과 이팩트 추가
	public static final int i_eff_light_paticle_largy =  1600;
	/**
	 * The effect images chain up from 1600 on the line above, reaching 1610 at i_eff_lightbeam.
	 */
	public static final int i_eff_light_paticle_middle =  i_eff_light_paticle_largy + 1;
	public static final int i_eff_spatter_star =  i_eff_light_paticle_middle + 1;
	public static final int i_eff_spot_light_red =  i_eff_spatter_star + 1;
	public static final int i_eff_dirty_1 =  i_eff_spot_light_red + 1;
	public static final int i_eff_hax_frame_red =  i_eff_dirty_1 + 1;
	/**
	 * Worked value: i_eff_lightning_1 is 1600 + 6 = 1606.
	 */
	public static final int i_eff_lightning_1 =  i_eff_hax_frame_red + 1;
	public static final int i_eff_shock_1 =  i_eff_lightning_1 + 1;
	public static final int i_eff_backlight =  i_eff_shock_1 + 1;
	public static final int i_eff_tear =  i_eff_backlight + 1;
	public static final int i_eff_lightbeam =  i_eff_tear + 1;

	/**
	 * The number-font images are consecutive literals from 4200 to 4212.
	 */
	public static final int 	i_number_yellow_small = 4200;
	public static final int 	i_number_chip_middle = 4201;
	public static final int 	i_number_combo = 4202;
	public static final int 	i_number_combo_2 = 4203;
	public static final int 	i_number_play_turn = 4204;
	public static final int 	i_number_money = 4205;
	public static final int 	i_number_game_score = 4206;
	public static final int 	i_number_scope = 4207;
	public static final int 	i_number_chip_small = 4208;
	public static final int 	i_number_yellow_aura = 4209;
	public static final int 	i_number_money_black = 4210;
	/**
	 * i_number_gamescore (4211) and i_number_game_score (4206) are different ids despite the
	 * near-identical names.
	 */
	public static final int 	i_number_gamescore = 4211;
	public static final int 	i_number_sale = 4212;
	

	/**
	 * The icon images are consecutive literals from 1200 to 1210.
	 */
	public static final int 	i_icon_gallery = 1200;
	public static final int 	i_icon_complete = 1201;
	public static final int 	i_cursor_finger = 1202;
	public static final int 	i_star_icon_yellow = 1203;
	public static final int 	i_rank_icon_1 = 1204;
	public static final int 	i_icon_question_balloon = 1205;
	public static final int 	i_icon_sale = 1206;
	public static final int 	i_item_popup = 1207;
	public static final int 	i_item_gold = 1208;
	public static final int 	i_item_flower = 1209;
	public static final int 	i_item_obj = 1210;
	
	/**
	 * Text images take 1400 to 1406. i_txt_skip holds 1400 even though it is declared after 1401
	 * and 1402.
	 */
	public static final int 	i_ttxt_gift = 1401;
	public static final int 	i_ttxt_rank = 1402;
	public static final int 	i_txt_skip = 1400;
	/**
	 * With i_txt_mainmenu at 1403 and its _en pair at 1404, help and language follow at 1405 and
	 * 1406. The next free text id is 1407.
	 */
	public static final int   i_txt_mainmenu = 1403;	
	public static final int   i_txt_mainmenu_en = 1404;	
	public static final int 	i_ttxt_help = 1405;
	public static final int 	i_ttxt_language = 1406;
	

	/**
	 * The fields from here to i_ui_option_frame, plus i_key_rock, fill 4400 to 4424. These 25
	 * literals are declared in scattered order and each number is used exactly once. A new one
	 * belongs at 4425.
	 */
	public static final int 	i_common_interface = 4404;

	public static final int 	i_screen_edge_shadow = 4407;
	public static final int 	i_popup_warn = 4408;
	public static final int 	i_speech_next_mark = 4409;
	public static final int 	i_display_line_notice = 4414;
	/**
	 * i_light_line_horz (4411) is declared before i_screen_shadow_virt (4410). Neighbouring lines
	 * do not imply neighbouring ids.
	 */
	public static final int 	i_light_line_horz = 4411;
	public static final int 	i_screen_shadow_virt = 4410;

	public static final int 	i_arrow_horz_yellow = 4403;
	
	public static final int 	i_finger_icon = 4420;
	public static final int 	i_mode_bottom = 4406;
	/**
	 * i_option_popup is the lowest id of the 4400 run, 4400, though it is declared near the
	 * middle.
	 */
	public static final int 	i_option_popup = 4400;
	
	public static final int 	i_arrow_left_light_sm = 4416;
	public static final int 	i_mark_ball_sm = 4415;
	
	public static final int   i_speech_balloon = 4419;	
	public static final int 	i_order_dot = 4413;

	public static final int 	i_speaker_eff_circle = 4421;
	public static final int 	i_shell_rect = 4402;
	public static final int 	i_flower_1 = 4422;
	public static final int   i_ui_pannel_upper = 4412;
	public static final int   i_board_mainmenu = 4423;
	/**
	 * i_clear_stage_baloon at 4418 fills the gap between i_ui_chip_frame_menu 4417 and
	 * i_speech_balloon 4419.
	 */
	public static final int	  i_clear_stage_baloon = 4418;
	
	public static final int 	i_baloon_green = 4424;
	public static final int 	i_ui_chip_frame_menu = 4417;
	
	/**
	 * i_ui_option_frame is 4401, right after i_option_popup.
	 */
	public static final int   i_ui_option_frame = 4401;
	
	/**
	 * The slot-machine images are consecutive literals from 4800 to 4807.
	 */
	public static final int   i_slot_body = 4800;
	public static final int   i_slot_leber = 4801;
	public static final int   i_slot_leber_arrow = 4802;
	public static final int   i_slot_light_spot = 4803;
	public static final int   i_slot_spin_round = 4804;
	public static final int   i_slot_btn_getspins = 4805;
	public static final int   i_slot_icon_box = 4806;
	public static final int   i_slot_gain_frame = 4807;
	
	/**
	 * i_key_rock is 4405, the one value between i_common_interface 4404 and i_mode_bottom 4406
	 * that is declared outside the 4400 block.
	 */
	public static final int		i_key_rock = 4405;
	

	// 앨범 popup
	public static final int   i_album_sel_top = 401;
	/**
	 * i_album_sel_top above is the literal 401, and i_album_bottom counts down from it to 400.
	 * That makes 400 the lowest album id, even though it is declared second.
	 */
	public static final int   i_album_bottom = i_album_sel_top - 1;
	/**
	 * i_album_sel_title adds 2 to skip 401, which i_album_sel_top already holds, and lands on 402.
	 * i_album_sel_name follows at 403.
	 */
	public static final int   i_album_sel_title = i_album_bottom + 2;
	public static final int   i_album_sel_name = i_album_sel_title + 1;
	/**
	 * i_album_sel_num adds 2, to 405, leaving 404 for i_album_month_name, declared two lines down.
	 */
	public static final int   i_album_sel_num = i_album_sel_name + 2;
	public static final int   i_album_largy_num= i_album_sel_num + 1;
	/**
	 * i_album_month_name takes 404, the slot skipped by i_album_sel_num.
	 */
	public static final int   i_album_month_name = i_album_sel_name + 1;
	/**
	 * i_album_month_num adds 2, to 408, leaving 407 for i_album_week_name on the next line.
	 */
	public static final int   i_album_month_num = i_album_largy_num + 2;
	public static final int   i_album_week_name = i_album_largy_num + 1;
	/**
	 * From here the chain is plain +1: month_name_mid 409, middle_num 410, sel_month_1 411,
	 * week_short 412, picture_frame 413.
	 */
	public static final int   i_album_month_name_mid = i_album_month_num + 1;
	public static final int   i_album_middle_num = i_album_month_name_mid + 1;
	public static final int   i_album_sel_month_1 = i_album_middle_num + 1;
	public static final int   i_album_week_short = i_album_sel_month_1 + 1;
	public static final int   i_album_picture_frame = i_album_week_short + 1;
	/**
	 * i_calendar_month01 is 414. The album ids cover 400 to 414 with each number once. 400 to 408
	 * are also used by file_src_ ids and by voc_readgy and voc_go.
	 */
	public static final int   i_calendar_month01 = i_album_picture_frame + 1;
	
	// 제작사 이름
	public static final int   i_logo = 5202;
	/**
	 * The title and logo group uses three separate runs: 5200 to 5203 (title_back, pressanikey,
	 * logo, title_char), 5400 to 5401, and 5600 alone. i_logo above holds 5202.
	 */
	public static final int   i_logo_company = 5400;
	public static final int   i_use_degree_icon= 5401;
	public static final int   i_slidebar_virt = 5600;
	/**
	 * i_title_back holds the lowest title id, 5200, though it is declared after i_logo.
	 */
	public static final int   i_title_back = 5200;
	public static final int   i_pressanikey = 5201;
	public static final int   i_title_char = 5203;
	
	// 이미지타이틀
	 public static final int i_picture_001 =  3600;
	 /**
	  * The picture ids start at 3600 on the line above. For almost every field, id = 3599 + the
	  * number in the name, so i_picture_002 is 3601.
	  */
	 public static final int i_picture_002 =  i_picture_001 + 1;
	 public static final int i_picture_003 =  i_picture_002 + 1;
	 public static final int i_picture_004 =  i_picture_003 + 1;
	 public static final int i_picture_005 =  i_picture_004 + 1;
	 public static final int i_picture_006 =  i_picture_005 + 1;
	 public static final int i_picture_007 =  i_picture_006 + 1;
	 public static final int i_picture_008 =  i_picture_007 + 1;
	 public static final int i_picture_009 =  i_picture_008 + 1;
	 public static final int i_picture_010 =  i_picture_009 + 1;
	 public static final int i_picture_011 =  i_picture_010 + 1;
	 public static final int i_picture_012 =  i_picture_011 + 1;
	 public static final int i_picture_013 =  i_picture_012 + 1;
	 public static final int i_picture_014 =  i_picture_013 + 1;
	 public static final int i_picture_015 =  i_picture_014 + 1;
	 public static final int i_picture_016 =  i_picture_015 + 1;
	 public static final int i_picture_017 =  i_picture_016 + 1;
	 public static final int i_picture_018 =  i_picture_017 + 1;
	 public static final int i_picture_019 =  i_picture_018 + 1;
	 public static final int i_picture_020 =  i_picture_019 + 1;
	 public static final int i_picture_021 =  i_picture_020 + 1;
	 public static final int i_picture_022 =  i_picture_021 + 1;
	 public static final int i_picture_023 =  i_picture_022 + 1;
	 public static final int i_picture_024 =  i_picture_023 + 1;
	 public static final int i_picture_025 =  i_picture_024 + 1;
	 public static final int i_picture_026 =  i_picture_025 + 1;
	 public static final int i_picture_027 =  i_picture_026 + 1;
	 public static final int i_picture_028 =  i_picture_027 + 1;
	 public static final int i_picture_029 =  i_picture_028 + 1;
	 public static final int i_picture_030 =  i_picture_029 + 1;
	 public static final int i_picture_031 =  i_picture_030 + 1;
	 public static final int i_picture_032 =  i_picture_031 + 1;
	 public static final int i_picture_033 =  i_picture_032 + 1;
	 public static final int i_picture_034 =  i_picture_033 + 1;
	 public static final int i_picture_035 =  i_picture_034 + 1;
	 public static final int i_picture_036 =  i_picture_035 + 1;
	 public static final int i_picture_037 =  i_picture_036 + 1;
	 public static final int i_picture_038 =  i_picture_037 + 1;
	 public static final int i_picture_039 =  i_picture_038 + 1;
	 /**
	  * Worked value: i_picture_040 is 3599 + 40 = 3639.
	  */
	 public static final int i_picture_040 =  i_picture_039 + 1;
	 public static final int i_picture_041 =  i_picture_040 + 1;
	 public static final int i_picture_042 =  i_picture_041 + 1;
	 public static final int i_picture_043 =  i_picture_042 + 1;
	 public static final int i_picture_044 =  i_picture_043 + 1;
	 public static final int i_picture_045 =  i_picture_044 + 1;
	 public static final int i_picture_046 =  i_picture_045 + 1;
	 public static final int i_picture_047 =  i_picture_046 + 1;
	 public static final int i_picture_048 =  i_picture_047 + 1;
	 public static final int i_picture_049 =  i_picture_048 + 1;
	 public static final int i_picture_050 =  i_picture_049 + 1;
	 public static final int i_picture_051 =  i_picture_050 + 1;
	 public static final int i_picture_052 =  i_picture_051 + 1;
	 public static final int i_picture_053 =  i_picture_052 + 1;
	 public static final int i_picture_054 =  i_picture_053 + 1;
	 public static final int i_picture_055 =  i_picture_054 + 1;
	 public static final int i_picture_056 =  i_picture_055 + 1;
	 public static final int i_picture_057 =  i_picture_056 + 1;
	 public static final int i_picture_058 =  i_picture_057 + 1;
	 public static final int i_picture_059 =  i_picture_058 + 1;
	 public static final int i_picture_060 =  i_picture_059 + 1;
	 public static final int i_picture_061 =  i_picture_060 + 1;
	 public static final int i_picture_062 =  i_picture_061 + 1;
	 public static final int i_picture_063 =  i_picture_062 + 1;
	 public static final int i_picture_064 =  i_picture_063 + 1;
	 public static final int i_picture_065 =  i_picture_064 + 1;
	 public static final int i_picture_066 =  i_picture_065 + 1;
	 public static final int i_picture_067 =  i_picture_066 + 1;
	 public static final int i_picture_068 =  i_picture_067 + 1;
	 public static final int i_picture_069 =  i_picture_068 + 1;
	 public static final int i_picture_070 =  i_picture_069 + 1;
	 public static final int i_picture_071 =  i_picture_070 + 1;
	 public static final int i_picture_072 =  i_picture_071 + 1;
	 public static final int i_picture_073 =  i_picture_072 + 1;
	 public static final int i_picture_074 =  i_picture_073 + 1;
	 public static final int i_picture_075 =  i_picture_074 + 1;
	 public static final int i_picture_076 =  i_picture_075 + 1;
	 public static final int i_picture_077 =  i_picture_076 + 1;
	 public static final int i_picture_078 =  i_picture_077 + 1;
	 /**
	  * i_picture_079 is 3678, the last value before the chain breaks.
	  */
	 public static final int i_picture_079 =  i_picture_078 + 1;
	 /**
	  * i_picture_080 is the literal 3864, not 3599 + 80 = 3679. It takes the slot just after
	  * i_picture_264.
	  */
	 public static final int i_picture_080 =  3864;
	 /**
	  * i_picture_081 is i_picture_079 + 2 = 3680, which equals 3599 + 81. The chain resumes and
	  * skips 3679.
	  */
	 public static final int i_picture_081 =  i_picture_079 + 2;
	 public static final int i_picture_082 =  i_picture_081 + 1;
	 public static final int i_picture_083 =  i_picture_082 + 1;
	 public static final int i_picture_084 =  i_picture_083 + 1;
	 public static final int i_picture_085 =  i_picture_084 + 1;
	 public static final int i_picture_086 =  i_picture_085 + 1;
	 public static final int i_picture_087 =  i_picture_086 + 1;
	 public static final int i_picture_088 =  i_picture_087 + 1;
	 public static final int i_picture_089 =  i_picture_088 + 1;
	 public static final int i_picture_090 =  i_picture_089 + 1;
	 public static final int i_picture_091 =  i_picture_090 + 1;
	 public static final int i_picture_092 =  i_picture_091 + 1;
	 public static final int i_picture_093 =  i_picture_092 + 1;
	 public static final int i_picture_094 =  i_picture_093 + 1;
	 public static final int i_picture_095 =  i_picture_094 + 1;
	 public static final int i_picture_096 =  i_picture_095 + 1;
	 public static final int i_picture_097 =  i_picture_096 + 1;
	 public static final int i_picture_098 =  i_picture_097 + 1;
	 public static final int i_picture_099 =  i_picture_098 + 1;
	 /**
	  * Worked value: i_picture_100 = 3680 + 19 = 3699, which matches 3599 + 100.
	  */
	 public static final int i_picture_100 =  i_picture_099 + 1;
	 public static final int i_picture_101 =  i_picture_100 + 1;
	 public static final int i_picture_102 =  i_picture_101 + 1;
	 public static final int i_picture_103 =  i_picture_102 + 1;
	 public static final int i_picture_104 =  i_picture_103 + 1;
	 public static final int i_picture_105 =  i_picture_104 + 1;
	 public static final int i_picture_106 =  i_picture_105 + 1;
	 public static final int i_picture_107 =  i_picture_106 + 1;
	 public static final int i_picture_108 =  i_picture_107 + 1;
	 public static final int i_picture_109 =  i_picture_108 + 1;
	 public static final int i_picture_110 =  i_picture_109 + 1;
	 public static final int i_picture_111 =  i_picture_110 + 1;
	 public static final int i_picture_112 =  i_picture_111 + 1;
	 public static final int i_picture_113 =  i_picture_112 + 1;
	 public static final int i_picture_114 =  i_picture_113 + 1;
	 public static final int i_picture_115 =  i_picture_114 + 1;
	 public static final int i_picture_116 =  i_picture_115 + 1;
	 public static final int i_picture_117 =  i_picture_116 + 1;
	 public static final int i_picture_118 =  i_picture_117 + 1;
	 public static final int i_picture_119 =  i_picture_118 + 1;
	 public static final int i_picture_120 =  i_picture_119 + 1;
	 public static final int i_picture_121 =  i_picture_120 + 1;
	 public static final int i_picture_122 =  i_picture_121 + 1;
	 public static final int i_picture_123 =  i_picture_122 + 1;
	 public static final int i_picture_124 =  i_picture_123 + 1;
	 public static final int i_picture_125 =  i_picture_124 + 1;
	 public static final int i_picture_126 =  i_picture_125 + 1;
	 public static final int i_picture_127 =  i_picture_126 + 1;
	 public static final int i_picture_128 =  i_picture_127 + 1;
	 public static final int i_picture_129 =  i_picture_128 + 1;
	 public static final int i_picture_130 =  i_picture_129 + 1;
	 public static final int i_picture_131 =  i_picture_130 + 1;
	 public static final int i_picture_132 =  i_picture_131 + 1;
	 public static final int i_picture_133 =  i_picture_132 + 1;
	 public static final int i_picture_134 =  i_picture_133 + 1;
	 public static final int i_picture_135 =  i_picture_134 + 1;
	 public static final int i_picture_136 =  i_picture_135 + 1;
	 public static final int i_picture_137 =  i_picture_136 + 1;
	 public static final int i_picture_138 =  i_picture_137 + 1;
	 public static final int i_picture_139 =  i_picture_138 + 1;
	 public static final int i_picture_140 =  i_picture_139 + 1;
	 public static final int i_picture_141 =  i_picture_140 + 1;
	 public static final int i_picture_142 =  i_picture_141 + 1;
	 public static final int i_picture_143 =  i_picture_142 + 1;
	 public static final int i_picture_144 =  i_picture_143 + 1;
	 public static final int i_picture_145 =  i_picture_144 + 1;
	 public static final int i_picture_146 =  i_picture_145 + 1;
	 public static final int i_picture_147 =  i_picture_146 + 1;
	 public static final int i_picture_148 =  i_picture_147 + 1;
	 public static final int i_picture_149 =  i_picture_148 + 1;
	 /**
	  * Worked value: i_picture_150 is 3599 + 150 = 3749.
	  */
	 public static final int i_picture_150 =  i_picture_149 + 1;
	 public static final int i_picture_151 =  i_picture_150 + 1;
	 public static final int i_picture_152 =  i_picture_151 + 1;
	 public static final int i_picture_153 =  i_picture_152 + 1;
	 public static final int i_picture_154 =  i_picture_153 + 1;
	 public static final int i_picture_155 =  i_picture_154 + 1;
	 public static final int i_picture_156 =  i_picture_155 + 1;
	 public static final int i_picture_157 =  i_picture_156 + 1;
	 public static final int i_picture_158 =  i_picture_157 + 1;
	 public static final int i_picture_159 =  i_picture_158 + 1;
	 public static final int i_picture_160 =  i_picture_159 + 1;
	 public static final int i_picture_161 =  i_picture_160 + 1;
	 public static final int i_picture_162 =  i_picture_161 + 1;
	 public static final int i_picture_163 =  i_picture_162 + 1;
	 public static final int i_picture_164 =  i_picture_163 + 1;
	 public static final int i_picture_165 =  i_picture_164 + 1;
	 public static final int i_picture_166 =  i_picture_165 + 1;
	 public static final int i_picture_167 =  i_picture_166 + 1;
	 public static final int i_picture_168 =  i_picture_167 + 1;
	 public static final int i_picture_169 =  i_picture_168 + 1;
	 public static final int i_picture_170 =  i_picture_169 + 1;
	 public static final int i_picture_171 =  i_picture_170 + 1;
	 public static final int i_picture_172 =  i_picture_171 + 1;
	 public static final int i_picture_173 =  i_picture_172 + 1;
	 public static final int i_picture_174 =  i_picture_173 + 1;
	 public static final int i_picture_175 =  i_picture_174 + 1;
	 public static final int i_picture_176 =  i_picture_175 + 1;
	 public static final int i_picture_177 =  i_picture_176 + 1;
	 public static final int i_picture_178 =  i_picture_177 + 1;
	 public static final int i_picture_179 =  i_picture_178 + 1;
	 public static final int i_picture_180 =  i_picture_179 + 1;
	 public static final int i_picture_181 =  i_picture_180 + 1;
	 public static final int i_picture_182 =  i_picture_181 + 1;
	 public static final int i_picture_183 =  i_picture_182 + 1;
	 public static final int i_picture_184 =  i_picture_183 + 1;
	 public static final int i_picture_185 =  i_picture_184 + 1;
	 public static final int i_picture_186 =  i_picture_185 + 1;
	 public static final int i_picture_187 =  i_picture_186 + 1;
	 public static final int i_picture_188 =  i_picture_187 + 1;
	 public static final int i_picture_189 =  i_picture_188 + 1;
	 public static final int i_picture_190 =  i_picture_189 + 1;
	 public static final int i_picture_191 =  i_picture_190 + 1;
	 public static final int i_picture_192 =  i_picture_191 + 1;
	 public static final int i_picture_193 =  i_picture_192 + 1;
	 public static final int i_picture_194 =  i_picture_193 + 1;
	 public static final int i_picture_195 =  i_picture_194 + 1;
	 public static final int i_picture_196 =  i_picture_195 + 1;
	 public static final int i_picture_197 =  i_picture_196 + 1;
	 public static final int i_picture_198 =  i_picture_197 + 1;
	 public static final int i_picture_199 =  i_picture_198 + 1;
	 /**
	  * Worked value: i_picture_200 is 3799.
	  */
	 public static final int i_picture_200 =  i_picture_199 + 1;
	 public static final int i_picture_201 =  i_picture_200 + 1;
	 public static final int i_picture_202 =  i_picture_201 + 1;
	 public static final int i_picture_203 =  i_picture_202 + 1;
	 public static final int i_picture_204 =  i_picture_203 + 1;
	 public static final int i_picture_205 =  i_picture_204 + 1;
	 public static final int i_picture_206 =  i_picture_205 + 1;
	 public static final int i_picture_207 =  i_picture_206 + 1;
	 public static final int i_picture_208 =  i_picture_207 + 1;
	 public static final int i_picture_209 =  i_picture_208 + 1;
	 public static final int i_picture_210 =  i_picture_209 + 1;
	 public static final int i_picture_211 =  i_picture_210 + 1;
	 public static final int i_picture_212 =  i_picture_211 + 1;
	 public static final int i_picture_213 =  i_picture_212 + 1;
	 public static final int i_picture_214 =  i_picture_213 + 1;
	 public static final int i_picture_215 =  i_picture_214 + 1;
	 public static final int i_picture_216 =  i_picture_215 + 1;
	 public static final int i_picture_217 =  i_picture_216 + 1;
	 public static final int i_picture_218 =  i_picture_217 + 1;
	 public static final int i_picture_219 =  i_picture_218 + 1;
	 public static final int i_picture_220 =  i_picture_219 + 1;
	 public static final int i_picture_221 =  i_picture_220 + 1;
	 public static final int i_picture_222 =  i_picture_221 + 1;
	 public static final int i_picture_223 =  i_picture_222 + 1;
	 public static final int i_picture_224 =  i_picture_223 + 1;
	 public static final int i_picture_225 =  i_picture_224 + 1;
	 public static final int i_picture_226 =  i_picture_225 + 1;
	 public static final int i_picture_227 =  i_picture_226 + 1;
	 public static final int i_picture_228 =  i_picture_227 + 1;
	 public static final int i_picture_229 =  i_picture_228 + 1;
	 public static final int i_picture_230 =  i_picture_229 + 1;
	 public static final int i_picture_231 =  i_picture_230 + 1;
	 public static final int i_picture_232 =  i_picture_231 + 1;
	 public static final int i_picture_233 =  i_picture_232 + 1;
	 public static final int i_picture_234 =  i_picture_233 + 1;
	 public static final int i_picture_235 =  i_picture_234 + 1;
	 public static final int i_picture_236 =  i_picture_235 + 1;
	 public static final int i_picture_237 =  i_picture_236 + 1;
	 public static final int i_picture_238 =  i_picture_237 + 1;
	 public static final int i_picture_239 =  i_picture_238 + 1;
	 public static final int i_picture_240 =  i_picture_239 + 1;
	 public static final int i_picture_241 =  i_picture_240 + 1;
	 public static final int i_picture_242 =  i_picture_241 + 1;
	 public static final int i_picture_243 =  i_picture_242 + 1;
	 public static final int i_picture_244 =  i_picture_243 + 1;
	 public static final int i_picture_245 =  i_picture_244 + 1;
	 public static final int i_picture_246 =  i_picture_245 + 1;
	 public static final int i_picture_247 =  i_picture_246 + 1;
	 public static final int i_picture_248 =  i_picture_247 + 1;
	 public static final int i_picture_249 =  i_picture_248 + 1;
	 /**
	  * Worked value: i_picture_250 is 3849.
	  */
	 public static final int i_picture_250 =  i_picture_249 + 1;
	 public static final int i_picture_251 =  i_picture_250 + 1;
	 public static final int i_picture_252 =  i_picture_251 + 1;
	 public static final int i_picture_253 =  i_picture_252 + 1;
	 public static final int i_picture_254 =  i_picture_253 + 1;
	 public static final int i_picture_255 =  i_picture_254 + 1;
	 public static final int i_picture_256 =  i_picture_255 + 1;
	 public static final int i_picture_257 =  i_picture_256 + 1;
	 public static final int i_picture_258 =  i_picture_257 + 1;
	 public static final int i_picture_259 =  i_picture_258 + 1;
	 public static final int i_picture_260 =  i_picture_259 + 1;
	 public static final int i_picture_261 =  i_picture_260 + 1;
	 public static final int i_picture_262 =  i_picture_261 + 1;
	 public static final int i_picture_263 =  i_picture_262 + 1;
	 /**
	  * i_picture_264 is 3863, the end of the chain that started at i_picture_081.
	  */
	 public static final int i_picture_264 =  i_picture_263 + 1;
	 /**
	  * i_picture_265 is the literal 3679, the slot that i_picture_081 skipped. i_picture_080 and
	  * i_picture_265 hold each other's 3599 + n values. Code that derives an id from a picture
	  * number by arithmetic gets the other picture for these two.
	  */
	 public static final int i_picture_265 =  3679;
	 /**
	  * From i_picture_266 on, each literal again equals 3599 + n, starting at 3865, directly after
	  * i_picture_080 at 3864.
	  */
	 public static final int i_picture_266 =  3865;
	 public static final int i_picture_267 =  3866;
	 public static final int i_picture_268 =  3867;
	 public static final int i_picture_269 =  3868;
	 public static final int i_picture_270 =  3869;
	 public static final int i_picture_271 =  3870;
	 public static final int i_picture_272 =  3871;
	 public static final int i_picture_273 =  3872;
	 public static final int i_picture_274 =  3873;
	 public static final int i_picture_275 =  3874;
	 public static final int i_picture_276 =  3875;
	 public static final int i_picture_277 =  3876;
	 public static final int i_picture_278 =  3877;
	 public static final int i_picture_279 =  3878;
	 public static final int i_picture_280 =  3879;
	 public static final int i_picture_281 =  3880;
	 public static final int i_picture_282 =  3881;
	 public static final int i_picture_283 =  3882;
	 public static final int i_picture_284 =  3883;
	 public static final int i_picture_285 =  3884;
	 public static final int i_picture_286 =  3885;
	 public static final int i_picture_287 =  3886;
	 public static final int i_picture_288 =  3887;
	 public static final int i_picture_289 =  3888;
	 public static final int i_picture_290 =  3889;
	 public static final int i_picture_291 =  3890;
	 public static final int i_picture_292 =  3891;
	 public static final int i_picture_293 =  3892;
	 public static final int i_picture_294 =  3893;
	 public static final int i_picture_295 =  3894;
	 public static final int i_picture_296 =  3895;
	 public static final int i_picture_297 =  3896;
	 public static final int i_picture_298 =  3897;
	 public static final int i_picture_299 =  3898;
	 public static final int i_picture_300 =  3899;
	 public static final int i_picture_301 =  3900;
	 public static final int i_picture_302 =  3901;
	 public static final int i_picture_303 =  3902;
	 public static final int i_picture_304 =  3903;
	 public static final int i_picture_305 =  3904;
	 public static final int i_picture_306 =  3905;
	 public static final int i_picture_307 =  3906;
	 public static final int i_picture_308 =  3907;
	 public static final int i_picture_309 =  3908;
	 public static final int i_picture_310 =  3909;
	 public static final int i_picture_311 =  3910;
	 public static final int i_picture_312 =  3911;
	 public static final int i_picture_313 =  3912;
	 public static final int i_picture_314 =  3913;
	 public static final int i_picture_315 =  3914;
	 /**
	  * Worked value: i_picture_316 is 3599 + 316 = 3915.
	  */
	 public static final int i_picture_316 =  3915;
	 public static final int i_picture_317 =  3916;
	 public static final int i_picture_318 =  3917;
	 public static final int i_picture_319 =  3918;
	 public static final int i_picture_320 =  3919;
	 public static final int i_picture_321 =  3920;
	 public static final int i_picture_322 =  3921;
	 public static final int i_picture_323 =  3922;
	 public static final int i_picture_324 =  3923;
	 public static final int i_picture_325 =  3924;
	 public static final int i_picture_326 =  3925;
	 public static final int i_picture_327 =  3926;
	 public static final int i_picture_328 =  3927;
	 public static final int i_picture_329 =  3928;
	 public static final int i_picture_330 =  3929;
	 public static final int i_picture_331 =  3930;
	 public static final int i_picture_332 =  3931;
	 public static final int i_picture_333 =  3932;
	 public static final int i_picture_334 =  3933;
	 public static final int i_picture_335 =  3934;
	 public static final int i_picture_336 =  3935;
	 public static final int i_picture_337 =  3936;
	 public static final int i_picture_338 =  3937;
	 public static final int i_picture_339 =  3938;
	 public static final int i_picture_340 =  3939;
	 public static final int i_picture_341 =  3940;
	 public static final int i_picture_342 =  3941;
	 public static final int i_picture_343 =  3942;
	 public static final int i_picture_344 =  3943;
	 public static final int i_picture_345 =  3944;
	 public static final int i_picture_346 =  3945;
	 public static final int i_picture_347 =  3946;
	 public static final int i_picture_348 =  3947;
	 public static final int i_picture_349 =  3948;
	 public static final int i_picture_350 =  3949;
	 public static final int i_picture_351 =  3950;
	 public static final int i_picture_352 =  3951;
	 public static final int i_picture_353 =  3952;
	 public static final int i_picture_354 =  3953;
	 public static final int i_picture_355 =  3954;
	 public static final int i_picture_356 =  3955;
	 public static final int i_picture_357 =  3956;
	 public static final int i_picture_358 =  3957;
	 public static final int i_picture_359 =  3958;
	 public static final int i_picture_360 =  3959;
	 public static final int i_picture_361 =  3960;
	 public static final int i_picture_362 =  3961;
	 public static final int i_picture_363 =  3962;
	 public static final int i_picture_364 =  3963;
	 /**
	  * i_picture_365 is 3964. The pictures cover 3600 to 3964, with each of the 365 values used
	  * once.
	  */
	 public static final int i_picture_365 =  3964;


	/**
	 * Resource_End is the only negative value in the class. Every resource id above is 0 or more,
	 * so it cannot coincide with any of them.
	 */
	public final static int Resource_End = -1;

}
