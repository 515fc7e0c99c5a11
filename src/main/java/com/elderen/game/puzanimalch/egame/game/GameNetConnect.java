/*
 * Turns a store request into a pending purchase and, once it is applied, charges and credits the
 * hero's stock. BuyLink prices a diamond pack, saves the request in GameNet's store fields and
 * opens the purchase dialog. CashBuyApply replays those fields, changes diamond, coin, ticket,
 * item or spin counts, saves hero data and queues a network update. GameNet.payCount gates the
 * apply step.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.GameNet;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.net.ServerControl;

public class GameNetConnect
{
	public static String RankTelecomName		=	"GOOGLE";
	public static String RankGameTypeName		=	"Animal_Puzzle_Goo";
	
	public static String AppID 					=	"Animal_Puzzle_Goo";
	public static String GAME_VERSION 			=	"v1.1";	
	public static int bander_kind 				= 4;
	
	public static final short BUY_KIND_DIA 			=	0;
	public static final short BUY_KIND_COIN 			=	1;
	public static final short BUY_KIND_TICKET		=	2;
	public static final short BUY_KIND_BOOSTER 		=	3;
	public static final short BUY_KIND_GAMEITEM 		=	4;
	public static final short BUY_KIND_SPIN 			=	5;
	
	public static String TeleComName			= "NAVER";
	public static String GameTypeName			= AppID + TeleComName;	
	public static String BanerUrl 				= ServerControl.HOSTURL + "/banner_list/upload/" + GameTypeName + "/";

	public static String AID_NAVER				= "YOUR_NAVER_AID";
	public static String ACTUAL_BUY_MENT		= "\ufffd\u077e\ufffd: %d\ufffd\ufffd";
	
	/**
	 * Indexed by the diamond pack number in BuyLink, so with five entries work_param must lie in
	 * 0..4.
	 */
	public static final String[] PAYMENT_ID_CHIP =
	{
		"1000013646",
		"1000013647",
		"1000013648",
		"1000013649",
		"1000013650",
	};
	
	/**
	 * Only BUY_KIND_DIA starts a purchase; other work_sub values show message 10 and return false.
	 * For work_param 2 it takes PAYMENT_ID_CHIP[2], SkillBox.CASH_DIA_NAME[2] and the price
	 * SkillBox.CASH_DIA_MONEY[Applet.language][2].
	 */
	public boolean BuyLink(GameNet mGameNet, int work_kind, int work_sub, int work_param, int work_param2)
	{
		boolean result = false;
		switch ( work_sub )
		{
			case BUY_KIND_DIA:
				mGameNet.payCodeId = PAYMENT_ID_CHIP[work_param];
				mGameNet.bp_pay_name = SkillBox.CASH_DIA_NAME[work_param];
				mGameNet.pay_money = SkillBox.CASH_DIA_MONEY[Applet.language][work_param];
				mGameNet.bp_pay_money = "" + mGameNet.pay_money;
				if ( GameNetConnect.bander_kind == 2 )
				{
					if( GameNet.CheckNetConnected() )
					{
						TouchScreen.initTouch();
					}
					else
					{
						// With no connection it switches to screen 41 and leaves the switch with
						// result still false and nothing stored, so no dialog opens.
						Applet.postScreenChange( 41, 1, 0, 9 );
						break;
					}
				}
				// Saved before the dialog opens so that CashBuyApply(GameNet) can replay storeSub,
				// storeParam and storeParam2.
				mGameNet.storeKind = work_kind;
				mGameNet.storeSub = work_sub;
				mGameNet.storeParam = work_param;
				mGameNet.storeParam2 = work_param2;
				mGameNet.buyResult = 0;
				
				Applet.mainApp.IAP_popPurchaseDlg( mGameNet.payCodeId, mGameNet.bp_pay_id, work_sub, work_param );
				result = true;
			break;

		default:
			mGameNet.SetMessage( 10, 0 );
		break;
		}
		return result;
	}
	
	public boolean CashBuyApply(GameNet mGameNet)
	{
		return CashBuyApply(mGameNet, mGameNet.storeSub, mGameNet.storeParam, mGameNet.storeParam2);
	}

	/**
	 * Charges and credits the hero only while payCount is 0 or less, then raises payCount, so a
	 * repeated call for the same purchase changes nothing. An out-of-range index returns before
	 * payCount rises, which leaves the gate open.
	 */
	public boolean CashBuyApply(GameNet mGameNet, int cat, int index, int param)
	{
		if ( mGameNet.payCount <= 0 )
		{
			switch ( cat )
			{
			case BUY_KIND_DIA:		// 다이아구매(다른ID) >> 다이아 증가
				if (index >= 0 && index < SkillBox.CASH_DIA_MAXNUM)
				{
					CharacterManager.defaultHeroData.AddDiaCnt( SkillBox.CASH_DIA_CNT[index] );
					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				}
				else
				{
					return false;
				}
				break;

			case BUY_KIND_COIN:		// 다이아로 할 코인 구매
				if (index >= 0 && index < SkillBox.CASH_COIN_MAXNUM)
				{
					CharacterManager.defaultHeroData.AddDiaCnt( -SkillBox.CASH_COIN_MONEY[index] );
					CharacterManager.defaultHeroData.AddCoinCnt( SkillBox.CASH_COIN_CNT[index] );
					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				}
				else
				{
					return false;
				}
				break;

			case BUY_KIND_TICKET:		// 다이아로 할 티켓 구매
				// Sets the ticket count to 5 rather than adding to it, checks no index, then
				// resets the free-charge state.
				CharacterManager.defaultHeroData.SetTicketCnt( 5 );
				CharacterManager.defaultHeroData.AddDiaCnt( -SkillBox.CASH_TICKET_MONEY );
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
                Applet.freeCharge.ChangeState(0);
				break;
				
			case BUY_KIND_BOOSTER:		// 다이아로 할 부스터 구매
				if (index >= 0 && index < SkillBox.CASH_GAMEITEM_MAXNUM)
				{
					CharacterManager.defaultHeroData.AddDiaCnt( -SkillBox.CASH_BOOSTER_MONEY[param][index] );
					CharacterManager.defaultHeroData.AddPreItemCnt( param, SkillBox.CASH_GAMITEM_CNT[index] );
					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				}
				else
				{
					return false;
				}
				break;
	
			case BUY_KIND_GAMEITEM:		// 다이아로 할 게임 아이템 구매
				if (index >= 0 && index < SkillBox.CASH_GAMEITEM_MAXNUM)
				{
					CharacterManager.defaultHeroData.AddDiaCnt( -SkillBox.CASH_GAMEITEM_MONEY[param][index] );
					CharacterManager.defaultHeroData.AddPlayItemCnt( param, SkillBox.CASH_GAMITEM_CNT[index] );
					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				}
				else
				{
					return false;
				}
				break;
				
			case BUY_KIND_SPIN:
				if (index >= 0 && index < SkillBox.CASH_SPIN_MAXNUM)
				{
					CharacterManager.defaultHeroData.AddCoinCnt( -SkillBox.CASH_SPIN_MONEY[index] );
					CharacterManager.defaultHeroData.AddSpinCnt( SkillBox.CASH_SPIN_CNT[index] );
					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				}
				else
				{
					return false;
				}
				break;
				
			default:
				break;
			}
			
			// The default case also reaches this step, so an unknown category grants nothing but
			// still queues the network update and consumes the payCount gate.
			if ( Applet.netData.CheckNetWork(2, cat, index) )
			{
				Applet.netData.SetNetWork(2, cat, index, 0, 0, 0);
				Applet.netData.NetWorkStart();
			}
			mGameNet.payCount++;
		}
		return false;
	}
};
