package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class Game_Puzzle implements GameInterface
{
	public int ey, sy;

	public PuzzleBlk[] block = new PuzzleBlk[64];

	public int[] floatBlockLineCnt;
	public FloatBlk[][] floatBlockLine; //for paint

	public byte[] backBlocks; //board
	public byte[] stickBlocks;
	public byte[] stickBlockCorner;
	
	public void DrawBoard()
	{		
		Graph.DrawImage(GameMain.imgBoard, Graph.lcd_cw, sy, 0, 0, 0, 1, 2, 0, null);		
		
		int sx, sy;
		for( int i=0; i<64; ++i )
		{
			sx = GetPosX_BlockIndex(i);
			sy = GetPosY_BlockIndex(i);
			// back block
			if( backBlocks[i]==1 )
				Graph.DrawImage(GameMain.imgBlock_Clay, sx, sy, 0, 0, 0,  1, 1, 0, null);
			// stick
			if( stickBlocks[i] >0 )
				Graph.DrawImage(GameMain.imgBoardStick, sx, sy, stickBlocks[i]-1, 0, 0,  1, 1, 0, null);
			// stick Corner
			if( stickBlockCorner[i] >0 )
			{
				int cw = 18,ch=18,half_interval = 45;
				// Each corner uses a 2-bit field of stickBlockCorner: bits 0, 6, 2 and 4 select
				// top-left, top-right, bottom-left and bottom-right. A corner is drawn only when
				// its field equals exactly 2, so the values 1 and 3 draw nothing.
				if( (stickBlockCorner[i]&((1<<1)<<0))==(2<<0) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx-half_interval, sy-half_interval,cw, ch, 0, 0*ch, 0,0,0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<6))==(2<<6) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx+half_interval - cw, sy-half_interval, cw, ch, 1*cw, 0*ch, 0,0,0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<2))==(2<<2) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx-half_interval, sy+half_interval - ch, cw, ch, 0*cw, 1*ch, 0, 0, 0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<4))==(2<<4) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx+half_interval - cw, sy+half_interval - ch, cw, ch, 1*cw, 1*ch, 0,0,0, 0,0,0,  null);
			}
		}}

	public void DrawBlocks()
	{
		// The clip keeps blocks between ey and the field sy, so anything above or below that band
		// is hidden.
		Graph.SetClip(0, ey, Graph.lcd_w, sy-ey, 0, 0);
		for( int i=0; i<64; ++i )
			DrawBlock(i);		

		// Floating blocks are drawn after the board blocks so they appear on top.
		for( int c=0; c<8; ++c )
			for( int i=0; i<floatBlockLineCnt[c]; ++i )
			{
				switch( floatBlockLine[c][i].kind ){
				case 1:
				case 2:
				case 4:
				case 3:
				case 5:
				case 6:
				case 0:
					Graph.DrawImage( GameMain.imgBlock[floatBlockLine[c][i].kind], floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,4, 0,1,1, 0 , null);
					break;
				case 7:
					Graph.DrawImage( GameMain.imgBlock_Stone, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					break;
				case 8:
					Graph.DrawImage( GameMain.imgBlock_Flower, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					// The counter shows only for values 2..9.
					if( floatBlockLine[c][i].blockInfo<=1 || floatBlockLine[c][i].blockInfo>=10 )	
						break;
					Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y+30, 0 , floatBlockLine[c][i].blockInfo, 1, 1, -3, true);
					break;				
				case 9:
					Graph.DrawImage( GameMain.imgBlock_Jewel, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					if( floatBlockLine[c][i].blockInfo<=1 || floatBlockLine[c][i].blockInfo>=10 )	
						break;
					Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y+30, 0 , floatBlockLine[c][i].blockInfo, 1, 1, -3, true);
					break;
				case 10:
					Graph.DrawImage( GameMain.imgBlock_Box, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					break;
				}
				if( floatBlockLine[c][i].special>0 && floatBlockLine[c][i].special<5 )
					Graph.DrawImage( GameMain.imgBlockBombDir, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y-30, floatBlockLine[c][i].special-1,0, 0,1,1, 0 , null);
				if( floatBlockLine[c][i].fence>0)
					Graph.DrawImage( GameMain.imgBlock_Trap, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
			}
		
		Graph.ResetClip();
	}

	public void DrawBlock( int idx )
	{
		final int RAISE = 1;
		final int SHRINK = 2;
		final int BLINK = 3;
		final int FLASH = 4;
		final int FADEOUT = 5;
		final int RESTORE = 6;
		final int OUT = 7;
		final int ROTATE_LIGHT = 8;
		myImage img=null;
		int scale = 100;
		PuzzleBlk blk = block[idx];
		boolean bRotEff = false;

		// Kinds 0..6 use imgBlock with a face. Kinds 7..10 use their own images. Any other kind
		// draws nothing.
		if( blk.kind<0 || blk.kind>=11 )
			return;

		// This clears the effect left in the shared pixel op by the previous block.
		Applet.gPixelOp.kind = 0;
		int face=0;
		short kind = blk.kind;
		int cntSign=0;
		if( blk.kind<7 ){
			img = GameMain.imgBlock[blk.kind];
			face = blk.face;
		}else{
			switch( blk.kind )
			{
			case 7:img = GameMain.imgBlock_Stone; break;
			case 8:	img = GameMain.imgBlock_Flower;
				if( blk.blockInfo<=1 || blk.blockInfo>=10 )	break;
				cntSign =   blk.blockInfo;					break;
			case 9:
				img = GameMain.imgBlock_Jewel;
				if( blk.blockInfo<=1 || blk.blockInfo>=10 )	break;
				cntSign =   blk.blockInfo;	
				break;
			case 10:img = GameMain.imgBlock_Box;		break;
			}
		}
			
		switch( blk.state ){
		case RAISE:
			// Scale runs from 68 at tick 0 up to 100 at tick 8. SHRINK mirrors this, running from
			// 132 down to 100.
			scale -= (8-blk.tick)*4;		break;
		case SHRINK:
			scale += (8-blk.tick)*4;		break;
		case BLINK:
			// The effect is 0 at ticks 0 and 16 and peaks at 280 at tick 8.
			PixelOp.set(Applet.gPixelOp, 4, (8-cons.ABS(8-blk.tick))*35, -1L);
			break;
		case FLASH:
			// The effect rises to 250 at tick 5 and falls to 0 at tick 10.
			if( blk.tick<5 )
				PixelOp.set(Applet.gPixelOp, 4, blk.tick*50, -1L);
			else
				PixelOp.set(Applet.gPixelOp, 4, (10-blk.tick)*50, -1L);
			break;
		case FADEOUT:
			if( blk.fence==0 )
				PixelOp.set(Applet.gPixelOp, 1, (10-blk.tick)*35, 0xFF000000);
			break;
		case RESTORE:
			PixelOp.set(Applet.gPixelOp, 1, (10-blk.tick)*25, 0xFF000000);
			scale += blk.tick*5;
			// A restoring box shows the block of kind dis_param (only kinds under 7) under the box
			// animation. Box and stone both return, so their own image is not drawn here.
			if( blk.kind==10 ){//Paint Box Effect		
				if( blk.dis_param<7)
					Graph.DrawImage(GameMain.imgBlock[blk.dis_param],  blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 2, 0,1,1, 0 , null);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
				return;
			}else if( blk.kind==7){
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_stone, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
				return;
			}
			break;
		case OUT:
			if( blk.fence==0 )
			{
				if( blk.tick<10 ){
					PixelOp.set(Applet.gPixelOp, 3, (blk.tick)*40, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0,face, 0, 100-blk.tick*3, 100-blk.tick*3, 1, 1, 0, 0, Applet.gPixelOp);
					if( cntSign>1 )
						Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);
				}else{
					// From tick 10 on, a base copy grows from 80 and a copy on top grows by 10 per
					// tick while it fades. At tick 12 the scales are 84 and 120.
					scale = 80 + (blk.tick-10)*2;
					PixelOp.set(Applet.gPixelOp, 3, 160, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
					if( cntSign>1 )
						Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);

					scale = 100 + (blk.tick-10)*10;
					PixelOp.set(Applet.gPixelOp, 1, (blk.tick-10)*20, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
				}
				if( blk.special>0 && blk.special<5 )
					Graph.DrawImage( GameMain.imgBlockBombDir, blk.x+blk.offset_x+30, blk.y+blk.offset_y-30, blk.special-1,0, 0,1,1, 0 , null);
				// This uses the second pixel op so the glow's fade doesn't overwrite the block's
				// own effect in gPixelOp.
				PixelOp.set(Applet.gPixelOp_2, 1, (10-blk.tick)*35, 0xFF000000);
				Graph.DrawImageScale( Applet.imgCircleLight, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 0, 0, blk.tick*8+80, blk.tick*8+80, 1, 1, 0, 0, Applet.gPixelOp_2);
			}else{
				
				Graph.DrawImage( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, 1, 1,  0 , null);
				if( cntSign>1 )
					Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
			}
			return;
		case ROTATE_LIGHT:
			bRotEff = true;
			if( blk.tick>10 )
				PixelOp.set(Applet.gPixelOp, 4, (blk.tick-10)*20, -1L);
			break;
		}

		// Squash and stretch applies only to kinds 0..6 with a positive bouce_y. For example,
		// bouce_y 16 adds 0/0 to the scale, 12 adds +9/-30, 6 adds -10/+10, and 2 or less adds
		// 0/0.
		if( blk.bouce_y!=0 && blk.kind<7 )
		{
			// squash and stretch while bouncing
			if( blk.bouce_y>0 )
			{
				// The block is drawn half its image height lower, with a different anchor, so the
				// squash is measured from that lower point.
				int off_y = myImage.getHeight_Image(img, face)>>1;
				int scale_x = 0, scale_y = 0;
				if( blk.bouce_y > 12 ){
					scale_x = (16-blk.bouce_y)*3;
					scale_y = -(16-blk.bouce_y)*10;
				}
				else if( blk.bouce_y == 12 ){
					scale_x = 9;
					scale_y = -30;
				}else if( blk.bouce_y > 6 ){
					scale_x =  9 - (12-blk.bouce_y)*4;
					scale_y = (12-blk.bouce_y)*8 - 30;
				}else if( blk.bouce_y == 6 ){
					scale_x = -10;
					scale_y = 10;
				}else if( blk.bouce_y > 2 ){
					scale_x = (6-blk.bouce_y)*3 - 10;
					scale_y = 10 - (6-blk.bouce_y)*3;
				}

				scale_x += scale;
				scale_y += scale;
				Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y+off_y, 0, face, 0, scale_x, scale_y, 1, 2, 0, 0, Applet.gPixelOp);
			}
		}else{
			Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
		}

		if( blk.special>0 && blk.special<5 )
			Graph.DrawImageScale( GameMain.imgBlockBombDir, blk.x+blk.offset_x+30, blk.y+blk.offset_y-30, blk.special-1, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
		if( cntSign>1 )
			Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, 100,100, -3, true, 0, Applet.gPixelOp);
		// The trap overlay is hidden while the block fades out.
		if( blk.fence>0 && blk.state!=FADEOUT )
			Graph.DrawImageScale( GameMain.imgBlock_Trap, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);

		if( bRotEff )
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);

	}
}
