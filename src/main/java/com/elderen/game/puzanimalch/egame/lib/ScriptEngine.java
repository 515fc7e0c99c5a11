/*
 * Interprets the game's bytecode scripts. Global counters, flags, arrays and functions are loaded
 * from a data file; before each run, the current script's local tables are copied into the slots
 * just after the globals. Opcodes are then decoded from runCode at the shared cursor ccur until an
 * instruction ends the frame. The per-frame entry points (the object, canvas and speech proc and
 * paint methods) call SettingScriptInstance and then runScript at the instance's saved main or
 * update offset. runScript writes the cursor back, so the next frame resumes there. Every operand
 * reader advances the same ccur, so each opcode must consume exactly its encoded bytes.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.SceneSpeech;

/**
 * Keeps all interpreter state in public fields: the tables, the cursor, the current script and
 * instance, the edit targets for animation, character and speech, and the direct-draw offsets. The
 * entry points share this state, so one engine runs one script at a time and each call sees what
 * the previous call left behind.
 */
public
class ScriptEngine
{

    /**
     * Byte code being decoded. runScript sets it, and so does SettingScriptInstance; every operand
     * reader in this class reads from it at ccur.
     */
    public byte[]           runCode             = null;
    /**
     * Read cursor into runCode. Each reader advances it by the bytes it consumes, and runScript
     * stores its final value into the current instance's main or update offset so execution can
     * resume there.
     */
    public int              ccur;
    /**
     * Cursor saved just after a scene-change instruction's operands, before LoadScene posts the
     * change.
     */
    public int              ccur_buf;
    
    /**
     * Counter table. Entries below nCntNum_Global are globals, and Initialize fills entries 0 to 7
     * with screen sizes. The current script's own counters are copied in right after the globals.
     * Indices read through COUNTS_INDEX are signed bytes, so only entries 0 to 127 are reachable
     * that way; the %d escape in setScriptString reads a 16-bit index instead.
     */
    public int[]            mCounts             = new int[255];
    /**
     * Flag table with the same layout as mCounts: globals first, then the current script's local
     * flags. Each entry is a byte, so a flag can also hold small numbers, not only 0 and 1.
     */
    public byte[]           mFlgs               = new byte[255];
    /**
     * Integer arrays, globals first, then the current canvas script's own arrays. The slots hold
     * references, so a script's own int[] objects are placed here and element writes land directly
     * in them.
     */
    public int[][]          mArrays             = new int[100][];
    /**
     * Speech file slots, selected by index bytes in the code; globals first, then the current
     * canvas script's own entries.
     */
    public SceneSpeech[]    mFileObj            = new SceneSpeech[5];
    /**
     * Draw object slots used by load, delete, select and paint opcodes; globals first, then the
     * current canvas script's own objects.
     */
    public DrawObj[]        mDrawObj            = new DrawObj[100];
    /**
     * Lengths kept alongside the draw-object arrays. Only canvas script code fills these;
     * LoadGlobalCodeData allocates the arrays themselves but does not set these lengths.
     */
    public byte[]           mDrawObjArrayLen    = new byte[10];
    /**
     * Draw-object arrays, each allocated with the size byte from the global file or copied by
     * reference from canvas code. Their elements start null.
     */
    public DrawObj[][]      mDrawObjArray       = new DrawObj[10][];
    /**
     * Length of each function's code, read from the data as a short and kept at the same index as
     * the code in funcCodes.
     */
    public short[]          funcCodesLen        = new short[300];
    /**
     * Function code, global entries first, then those of the current object or canvas script.
     * SettingScriptInstance copies lengths and code together so the indices stay paired.
     */
    public byte[][]         funcCodes           = new byte[300][];
    
    /**
     * Number of global entries in each table, read from the header of the global data file. The
     * current script's local entries start at these offsets, and the totals below add them
     * together.
     */
    public int              nFlgNum_Global;
    public int              nCntNum_Global;
    public int              nObjNum_Global;
    public int              nFileNum_Global;
    public int              nArrNum_Global;
    public int              nArrObjNum_Global;
    public int              nFuncMaxNum_Global;
    
    /** Current edit draw object. */
    public DrawObj          curDrawObj          = null;
    
    /** Current edit file object. */
    public SceneSpeech      curFileSpeechObj    = null;
    
    /**
     * Call depth and return offsets for calls made by script kinds other than canvas; canvas
     * scripts use their own pair below. The arrays have 8 entries, so a ninth nested call runs
     * past the array.
     */
    public short            subFuncLevel_Object = 0;
    public int[]            subFuncReturnPos_Object = new int[8];
    /**
     * Call depth for canvas scripts. InitSceneScript is the only method here that resets it, so it
     * carries over from frame to frame while a called routine is still running.
     */
    public short            subFuncLevel_Canvas = 0;
    public int[]            subFuncReturnPos_Canvas = new int[8];

    // for choose proc
    public int[]            chooseScriptOutPos  = new int[8];
    /**
     * Number of entries in the current choice list, set by opcode 0x56. ScriptCanvasProc also uses
     * it as the modulus when moving the selection.
     */
    public short            scriptChooseCount   = 0;

    public int              bLoading            = 0;
    
    // for img
    public PixelOp          opval_pixel         = new PixelOp();
    /**
     * Direct-draw offsets. x and y are added to positions, and opval_z is the depth for images and
     * is added to the depth for animations. Scale values are percentages (100 means unchanged)
     * multiplied into scaled draws, and rotate is added to or combined with rotations.
     * InitSceneScript resets all of these except z.
     */
    public int              opval_x;
    public int              opval_y;
    public int              opval_z;
    public int              opval_scale_x;
    public int              opval_scale_y;
    public int              opval_rotate;
    public int              opval_keyFrame;
    
    /**
     * Message text built by opcode 0x63. The opcode appends to the existing text while bMsgFlg is
     * set and overwrites it otherwise.
     */
    public byte[]           msgString           = new byte[200];
    /**
     * Receives the popup text that ClbLoader.LoadPopupString loads for opcode 0x59.
     */
    public byte[]           tempString          = new byte[100];
    
    public String[]         levelString         = new String[10];
    /** Choice strings, indexed by choice id. */
    public String[]         levelStrEncode      = new String[10];
    
    /** Buffer for script string commands. */
    public byte[]           load_str_byte       = new byte[50];
   
    /**
     * Buffer handed to getInParamString when a '%p' escape appears in a script string.
     */
    public byte[]           inparamString       = new byte[100];
    /**
     * Pixel effect set by opcode 0xA4 from three factor operands and turned off (kind 0) by 0xA5.
     * Direct draws use it whenever opval_pixel.kind is 0.
     */
    public PixelOp          pixelOp             = new PixelOp();
    
    /**
     * True while a message or speech is shown. It decides whether ScriptObjectPaint draws the
     * speech, whether ScriptObjectProc services forced lines, and whether opcode 0x63 appends to
     * msgString or overwrites it.
     */
    public boolean          bMsgFlg;
    /**
     * Bridge to host functions. Opcode 0x37 fills its g_HostParamList and calls HostFunc, and
     * counter sub-op 0x86 parses its g_HostRet as a decimal number.
     */
    public CallFunc         callFunc            = new CallFunc(this);
    
    /**
     * A second exit condition for the runScript loop besides bLoop. runScript clears it on entry.
     */
    public boolean          bScriptBreak;
    /**
     * Opcode being executed. Its high nibble picks the group, and in most groups the low nibble
     * picks the operation; the counter and array groups read a separate sub-op byte instead.
     */
    public byte             byCode;
    /**
     * Set by opcode 0x60 from the byte that follows it.
     */
    public byte             bySubCode;
    
    /**
     * The last object-kind and canvas code made current. SettingScriptInstance updates only the
     * pair that matches the new script's kind, so the other pair keeps pointing at the last script
     * of its own kind.
     */
    public ScriptCode_Base      curScriptCodeObj;
    /**
     * Canvas code whose counts and tables were last swapped in. Opcodes that use
     * curScriptInstanceCanvas rely on the canvas pair still being set while another kind runs.
     */
    public ScriptCode_Canvas    curScriptCodeCanvas;
    /**
     * Instance reached through curScriptInstanceObj when a kind 0 or 1 script is made current.
     */
    public ScriptInstance       curScriptInstanceObj;
    /**
     * Current canvas instance. Draw-list opcodes, LoadObject, speech opcode 0x68 and input ids 34
     * and 35 use it, so they need a canvas to have been made current.
     */
    public ScriptInstanceCanvas curScriptInstanceCanvas;
    
    /**
     * Code whose local values currently sit in the shared tables. SettingScriptInstance saves this
     * code's counters and flags back before it replaces them.
     */
    public ScriptCode_Base      curScriptCode_;
    /**
     * Instance whose saved offsets runScript reads and writes, and whose wait time opcode 0x34
     * sets.
     */
    public ScriptInstance       curScriptInstance_;
            
    /*------------------------------------
     * for script commands
     */
    public AniContainer     curEditAniContainer;
    
    /**
     * Standing character that counter sub-op 0x89 and animation ops 0xBA, 0xBB, 0xBC and 0xBD read
     * or edit. Ops 0xB9 and 0xBD can also switch it to a character found inside a resource.
     */
    public StandingChara    curStandChara;
    
    /**
     * Container created by LoadAniObj; LoadAniObj releases the previous one before each new load.
     */
    public AniContainer     load_AniContainer;
    
    /**
     * Speech object last given to SetFileSpeechObj.
     */
    public SceneSpeech      load_FileSpeechobj;
    
    /**
     * Set to 0 when curFileSpeechObj came from file op 5 or from SetFileSpeechObj, and to 1 when
     * file op 8 pointed it at an mFileObj slot. SetFileSpeechObj deletes curEditAniContainer only
     * while this is 1.
     */
    public int              fileSpeechObjKind;
    
    /**
     * True while ScriptObjectProc steps through the forced speech lines up to forceSpeechLine_End,
     * holding curEditAniContainer's tick back each frame.
     */
    public boolean          bForceSpeechLine;
    
    public int              forceSpeechLine_End;
    
    /**
     * Engine-wide run mode: 0 after InitSceneScript, 2 after opcode 0x32, 4 after a choice list,
     * and 5 after a popup. The speech proc and paint methods branch on 4. Canvas instances carry
     * their own scriptRunType, and ScriptCanvasProc switches on that one instead.
     */
    public int              scriptRunType;
    /**
     * end_step of the runScript call in progress (1 for the main part, otherwise the update part).
     */
    public int              run_end_step;
    /**
     * Frames during which a choice list ignores input; opcode 0x56 sets it to 30 and the proc
     * methods count it down.
     */
    public int              scriptRunDelay;
    
    /**
     * Popup kind stored from the first operand of opcode 0x59.
     */
    public int              popup_kind;
    
    /**
     * Total entries (global plus current local) in each table, recomputed by
     * SettingScriptInstance. Canvas scripts update all of them. Kind 1 scripts update only
     * counters, flags and functions, and kind 0 resets those three to the global counts, leaving
     * the others as they were last set.
     */
    public int              nFlgNum;
    public int              nCntNum;
    public int              nObjNum;
    public int              nFileNum;
    public int              nArrNum;
    public int              nArrObjNum;
    public int              nFuncMaxNum;
    
    /**
     * Resource table of the current code used by direct drawing. direct_resList is the code
     * object's own array, so resources that getDirectDrawRes loads stay cached in that code object
     * across switches.
     */
    public int              direct_resCount;
    public short[]          direct_res_id_list;
    public myViewRes[]      direct_resList;
    
    /** constructor.
     */
    public 
    ScriptEngine()
    {
        // Sets up script-object list management before any script state is reset.
        ScriptObjListManage.LoadManage();
        
        curScriptCodeObj        = null;
        curScriptCodeCanvas     = null;
        curScriptInstanceObj    = null;
        curScriptInstanceCanvas = null;
        
        curScriptCode_          = null;
        curScriptInstance_      = null;
        
        // Starts with no forced speech; the other flags and counters keep Java's default values
        // until Initialize and InitSceneScript run.
        bForceSpeechLine        = false;
        
        screen_effect           = 0;
        screen_effect_tick      = 0;
    }
    
    /** Sets the current speech object.
     * @param speech_obj speech object
     */
    public void 
    SetCurFileSpeechObj(SceneSpeech speech_obj)
    {
        // Only replaces the reference; the speech object that was current before is not freed
        // here.
        curFileSpeechObj = speech_obj;
    }
            
    /** Initializes screen counters, global code and scene script state.
     */
    public void
    Initialize()
    {
        // Counters 0 and 4 get lcd_w, 1 and 5 get lcd_h, 2 and 3 start at 0, and 6 and 7 get
        // lcd_cw and lcd_ch. LoadGlobalCodeData does not write mCounts, so these values survive
        // the load that follows.
        mCounts[0]=Graph.lcd_w;
        mCounts[1]=Graph.lcd_h;
        mCounts[2]=0;
        mCounts[3]=0;
        
        mCounts[4]=Graph.lcd_w;
        mCounts[5]=Graph.lcd_h;
        mCounts[6]=Graph.lcd_cw;
        mCounts[7]=Graph.lcd_ch;
        
       // The boolean result is ignored. If the file is missing, the global counts keep their
       // previous values (zero on a fresh engine) and scripts then run with only their local
       // entries.
       LoadGlobalCodeData();
       
       // Runs last so the run mode, cursor and draw offsets start clean after the globals are in
       // place.
       InitSceneScript();
    }
    
    /** Resets the scene script state.
     */
    public void 
    InitSceneScript()
    {
        // Returns the interpreter to idle. The run mode, the cursor, both call depths and the
        // choice count go to zero, messages and breaks are cleared, and the direct-draw offsets
        // return to no offset, scale 100 and no rotation.
        scriptRunType       = 0;
        
        ccur                = 0;
        subFuncLevel_Canvas = 0;
        subFuncLevel_Object = 0;
        
        scriptChooseCount   = 0;
        
        bMsgFlg             = false;
        bScriptBreak        = false;
        
        opval_x             = 0;
        opval_y             = 0;
        opval_scale_x       = 100;
        opval_scale_y       = 100;
        opval_rotate        = 0;
        opval_keyFrame      = 0;
        // Kind 0 means no override, so direct draws fall back to pixelOp until a script sets
        // opval_pixel.
        opval_pixel.kind = 0;
        opval_pixel.value = 0;
        opval_pixel.color = 0xff000000;
    }
    
    /** Loads the global script data.
     * @return true: success false: failure
     */
    public boolean
    LoadGlobalCodeData()
    {
        
        boolean     ret = false;
        
        String      file_name;
        int                 pos=0;
        byte[]              data;
        
        // File layout, in order: six count bytes (counters, flags, draw objects, files, arrays,
        // draw-object arrays), then a two-byte function count. After that comes one size byte per
        // array and one size byte per draw-object array. Last, each function is stored as a
        // two-byte length followed by that many code bytes.
        file_name = ClbUtil.DirectoryCombine_FullPath( "data/f_global_scr.dat" );
        data = ClbLoader.Load_FileData_byName( file_name );
        if( data != null )
        {
            int loop;
            
            // Each count is a signed byte. The tables hold 255 counters, 255 flags, 100 objects, 5
            // files, 100 arrays and 10 draw-object arrays, and the counts must fit those sizes,
            // because local entries are placed after them.
            nCntNum_Global = data[pos++];        
            nFlgNum_Global = data[pos++];
            nObjNum_Global = data[pos++];
            nFileNum_Global = data[pos++];
            nArrNum_Global = data[pos++];
            nArrObjNum_Global = data[pos++];
            // Read with ClbUtil.readShort, so this count can exceed 127, but funcCodes has only
            // 300 slots for global and local functions together.
            nFuncMaxNum_Global = ClbUtil.readShort( data, pos ); pos += 2;            
                                    
            // array sizes
            if( nArrNum_Global > 0 )
            {
                for( loop = 0; loop < nArrNum_Global; loop++ )
                {
                    byte    nSize;
                    
                    // The size byte is signed, so a byte of 0x80 or more gives a negative size and
                    // the allocation throws NegativeArraySizeException; sizes from 0 to 127 work.
                    nSize = data[pos++];                    
                    mArrays[loop] = new int[nSize]; 
                }
            }
            
            // draw object array sizes
            if( nArrObjNum_Global > 0 )
            {
                for( loop = 0; loop < nArrObjNum_Global; loop++ )
                {
                    byte    nSize;
                    
                    nSize = data[pos++];
                    
                    // Only the array is allocated; its DrawObj elements start null.
                    mDrawObjArray[loop] = new DrawObj[nSize];
                }
            }
            
            // function code
            if( nFuncMaxNum_Global > 0 )
            {
                for( loop = 0; loop < nFuncMaxNum_Global; loop++ )
                {
                    // Each function's length comes first and decides how many code bytes the
                    // arraycopy below takes and how far pos moves.
                    funcCodesLen[loop] = ClbUtil.readShort( data, pos );
                    pos += 2;
                    
                    funcCodes[loop] = new byte[funcCodesLen[loop]];
                    
                    System.arraycopy( data, pos, funcCodes[loop], 0, funcCodesLen[loop] );
                    pos += funcCodesLen[loop];
                }
            }
            
            // True only means the file was read. A file shorter than its header describes makes
            // the reads above throw ArrayIndexOutOfBoundsException instead of returning false.
            ret = true;
        }
        
        return ret;
    }
    
    /** Makes the given script instance the current one.
     * @return true: instance switched false: same script code as before
     */
    public boolean
    SettingScriptInstance( ScriptInstance scrCode, int end_step )
    {
        boolean             ret;
        ScriptCode_Base   scrCodeBase;
        
        ret         = true;
        
        scrCodeBase = scrCode.scriptCode;
        
        // Same code id as the current code: its locals are already in the shared tables, so only
        // runCode and ccur are reset and nothing is copied.
        if( curScriptInstance_ != null
            && curScriptInstance_.scriptCode != null
            && curScriptInstance_.scriptCode.id == scrCodeBase.id )
        {
            ret     = false;
            runCode = curScriptCode_.scriptCode;
            
            // end_step 1 starts at the saved main offset, 2 at the saved update offset, and
            // anything else at the start of the code.
            if( end_step == 1 )
            {
                ccur    = curScriptInstance_.codeOffset_main;
            }
            else if( end_step == 2 )
            {
                ccur    = curScriptInstance_.codeOffset_update;
            }
            else
            {
                ccur    = 0;
            }
        }
        else
        {
        
            // the previous code stays current while its local values are saved
            
            // save local values of the previous code back from the shared tables
            if( curScriptCode_ != null && curScriptCode_.script_kind == 1 )
            {
                ScriptCode_Obj  tScriptCodeObj;
                
                // Kind 1 (object) and kind 2 (canvas) codes own counters and flags. These are
                // copied back from the slots just after the globals so that changes made while
                // running survive the switch. Kind 0 has no locals and saves nothing. Only
                // counters and flags are copied back; the other tables hold references.
                tScriptCodeObj = (ScriptCode_Obj) curScriptCode_;
                if( tScriptCodeObj.nCntNum > 0 )
                {
                    // Example: with nCntNum_Global 20 and 5 local counters, mCounts[20..24] go
                    // back to the code's mCounts[0..4].
                    System.arraycopy( mCounts, nCntNum_Global, tScriptCodeObj.mCounts, 0, tScriptCodeObj.nCntNum );
                }
                if( tScriptCodeObj.nFlgNum > 0 )
                {
                    System.arraycopy( mFlgs, nFlgNum_Global, tScriptCodeObj.mFlgs, 0, tScriptCodeObj.nFlgNum );
                }
            }
            else if( curScriptCode_ != null && curScriptCode_.script_kind == 2 )
            {
                // canvas
                ScriptCode_Canvas  tScriptCodeCanvas;
                
                tScriptCodeCanvas = (ScriptCode_Canvas) curScriptCode_;
                if( tScriptCodeCanvas.nCntNum > 0 )
                {
                    System.arraycopy( mCounts, nCntNum_Global, tScriptCodeCanvas.mCounts, 0, tScriptCodeCanvas.nCntNum );
                }
                
                if( tScriptCodeCanvas.nFlgNum > 0 )
                {
                    System.arraycopy( mFlgs, nFlgNum_Global, tScriptCodeCanvas.mFlgs, 0, tScriptCodeCanvas.nFlgNum );
                }
            }
            
            // From here the new instance is current, and its code's tables are copied into the
            // offsets right after the globals.
            curScriptInstance_  = scrCode;
            curScriptCode_      = scrCodeBase;
            
            runCode = scrCodeBase.scriptCode;
            if( end_step == 1 )
            {
                ccur = scrCode.codeOffset_main;
            }
            else if( end_step == 2 )
            {
                ccur = scrCode.codeOffset_update;
            }
            else
            {
                ccur    = 0;
            }
            
            // Canvas scripts bring every kind of local table; the other kinds bring at most
            // counters, flags and functions.
            if( curScriptCode_.script_kind == 2 )
            {
                // canvas
                curScriptInstanceCanvas = (ScriptInstanceCanvas) curScriptInstance_;
                curScriptCodeCanvas     = (ScriptCode_Canvas) scrCodeBase;

                // Totals are the global count plus the local count. For example, 12 global flags
                // and 4 local flags give nFlgNum 16, with the locals in mFlgs[12..15].
                nCntNum             = nCntNum_Global + curScriptCodeCanvas.nCntNum;
                nFlgNum             = nFlgNum_Global + curScriptCodeCanvas.nFlgNum;
                nObjNum             = nObjNum_Global + curScriptCodeCanvas.nObjNum;
                nFileNum            = nFileNum_Global + curScriptCodeCanvas.nFileNum;
                nArrNum             = nArrNum_Global + curScriptCodeCanvas.nArrNum;
                nArrObjNum          = nArrObjNum_Global + curScriptCodeCanvas.nArrObjNum;
                nFuncMaxNum         = nFuncMaxNum_Global + curScriptCodeCanvas.nFuncMaxNum;
                
                if( curScriptCodeCanvas.nCntNum > 0 )
                {
                    System.arraycopy( curScriptCodeCanvas.mCounts, 0, mCounts, nCntNum_Global, curScriptCodeCanvas.nCntNum );
                }
                if( curScriptCodeCanvas.nFlgNum > 0 )
                {
                    System.arraycopy( curScriptCodeCanvas.mFlgs, 0, mFlgs, nFlgNum_Global, curScriptCodeCanvas.nFlgNum );
                }
                if( curScriptCodeCanvas.nObjNum > 0 )
                {
                    // Draw objects, speech files and arrays are copied as references, so the
                    // canvas code's own DrawObj, SceneSpeech and int[] instances are used in place
                    // rather than copied.
                    System.arraycopy( curScriptCodeCanvas.mDrawObj, 0, mDrawObj, nObjNum_Global, curScriptCodeCanvas.nObjNum );
                }
                if( curScriptCodeCanvas.nFileNum > 0 )
                {
                    System.arraycopy( curScriptCodeCanvas.mFileObj, 0, mFileObj, nFileNum_Global, curScriptCodeCanvas.nFileNum );
                }
                if( curScriptCodeCanvas.nArrNum > 0 )
                {
                    System.arraycopy( curScriptCodeCanvas.mArrays, 0, mArrays, nArrNum_Global, curScriptCodeCanvas.nArrNum );
                }
                if( curScriptCodeCanvas.nArrObjNum > 0 )
                {
                    // Lengths and draw-object arrays are copied together so they stay at matching
                    // indices.
                    System.arraycopy( curScriptCodeCanvas.mDrawObjArrayLen, 0, mDrawObjArrayLen, nArrObjNum_Global, curScriptCodeCanvas.nArrObjNum );
                    System.arraycopy( curScriptCodeCanvas.mDrawObjArray, 0, mDrawObjArray, nArrObjNum_Global, curScriptCodeCanvas.nArrObjNum );
                }
                if( curScriptCodeCanvas.nFuncMaxNum > 0 )
                {
                    // Function lengths and code move as a pair, so each funcCodes slot keeps its
                    // matching funcCodesLen.
                    System.arraycopy( curScriptCodeCanvas.funcCodesLen, 0, funcCodesLen, nFuncMaxNum_Global, curScriptCodeCanvas.nFuncMaxNum );
                    System.arraycopy( curScriptCodeCanvas.funcCodes, 0, funcCodes, nFuncMaxNum_Global, curScriptCodeCanvas.nFuncMaxNum );
                }
                
                // The canvas code's resource table becomes the one that getDirectDrawRes uses.
                direct_resCount     = curScriptCodeCanvas.resCount;
                direct_res_id_list  = curScriptCodeCanvas.res_id_List;
                direct_resList      = curScriptCodeCanvas.resLists;
                
            }
            else
            {
                // Kinds 0 and 1 both take this branch; the ScriptCode_Obj cast is made only for
                // kind 1.
                curScriptInstanceObj    = scrCode;
                curScriptCodeObj        = scrCodeBase;
                
                // Kind 0 uses only the global counters, flags and functions, and its resource
                // table still becomes the direct-draw table.
                if( curScriptCodeObj.script_kind == 0 )
                {
                    // Object, file, array and draw-object-array totals are left as the previous
                    // script set them.
                    nCntNum         = nCntNum_Global;
                    nFlgNum         = nFlgNum_Global;
                    nFuncMaxNum     = nFuncMaxNum_Global;
                    direct_resCount     = curScriptCodeObj.resCount;
                    direct_res_id_list  = curScriptCodeObj.res_id_List;
                    direct_resList      = curScriptCodeObj.resLists;
                    
                }
                else
                {
                    // obj kind
                    ScriptCode_Obj  scrCodeObj;
                    
                    scrCodeObj      = (ScriptCode_Obj) scrCodeBase;
                    // Object scripts add their own counters, flags and functions after the
                    // globals, using the same offsets as canvas scripts.
                    nCntNum         = nCntNum_Global + scrCodeObj.nCntNum;
                    nFlgNum         = nFlgNum_Global + scrCodeObj.nFlgNum;
                    nFuncMaxNum     = nFuncMaxNum_Global + scrCodeObj.nFuncMaxNum;
                    
                    if( scrCodeObj.nCntNum > 0 )
                    {
                        System.arraycopy( scrCodeObj.mCounts, 0, mCounts, nCntNum_Global, scrCodeObj.nCntNum );
                    }
                    if( scrCodeObj.nFlgNum > 0 )
                    {
                        System.arraycopy( scrCodeObj.mFlgs, 0, mFlgs, nFlgNum_Global, scrCodeObj.nFlgNum );
                    }
                    if( scrCodeObj.nFuncMaxNum > 0 )
                    {
                        System.arraycopy( scrCodeObj.funcCodesLen, 0, funcCodesLen, nFuncMaxNum_Global, scrCodeObj.nFuncMaxNum );
                        System.arraycopy( scrCodeObj.funcCodes, 0, funcCodes, nFuncMaxNum_Global, scrCodeObj.nFuncMaxNum );
                    }
                    
                    direct_resCount     = scrCodeObj.resCount;
                    direct_res_id_list  = scrCodeObj.res_id_List;
                    direct_resList      = scrCodeObj.resLists;
                }
            }
        }
        
        // False tells the caller no swap took place because the same code was already current.
        return ret;
    }

    /**
     * Stores only the low 8 bits of bFlg, so 300 is stored as 44.
     */
    public void
    setFlgs(int nNo, int bFlg)
    {
        mFlgs[nNo] = (byte)bFlg;
    }
    
    /**
     * True for any nonzero stored value, not only 1.
     */
    public boolean
    getFlgs(int nNo)
    {
        return ( mFlgs[nNo] ) != 0;
    }
    
    /**
     * Returns the stored byte sign-extended, so a flag set to 200 reads back as -56.
     */
    public int
    getFlgsNum(int nNo)
    {
        return mFlgs[nNo];
    }
    
    public void
    setCounter(int nNo, int nParam)
    {
        mCounts[nNo] = nParam;
    }
    
    public int                
    getCounter(int nNo)
    {
        return mCounts[nNo];
    }
    
    /** Reads a constant whose size byte (1, 2 or 4) precedes it.
     * @return constant value
     */    
    public int
    getConstNum()
    {
        // Constants are unsigned in the 1- and 2-byte forms: bytes 01 FF give 255 and bytes 02 FF
        // FF give 65535. Only the 4-byte form can produce a negative value.
        byte                    val_size;
        int                     ret = 0;
        
        // Any size byte other than 1 or 2 is treated as 4, so a size byte of 0 or 3 still reads
        // four value bytes.
        val_size = runCode[ccur++];

        // byte
        if( val_size == 1 )
        {
            ret = ((int) runCode[ccur++]) & 0xff;
        }
        // short
        else if( val_size == 2 )
        {
            // Little-endian: bytes 02 34 12 produce 0x1234, that is 4660, and leave ccur three
            // bytes further on.
            ret = ((int) runCode[ccur++]) & 0xff;
            ret |= (((int) runCode[ccur++]) & 0xff) << 8;
        }
        // int
        else
        {
            ret = ((int) runCode[ccur++]) & 0xff;
            ret |= (((int) runCode[ccur++]) & 0xff) << 8;
            ret |= (((int) runCode[ccur++]) & 0xff) << 16;
            ret |= (((int) runCode[ccur++]) & 0xff) << 24;
        }
        
        return ret;
    }
    
    public void
    setArrays(int n1, int n2, int nParam)
    {
        mArrays[n1][n2] = nParam;
    }
    
    public int                
    getArrays(int n1, int n2)
    {
        return mArrays[n1][n2];
    }
    
    /**
     * Returns the array object itself, so writes through it change the table's array directly.
     */
    public int[]                
    getArrayFront(int nNo)
    {
        return mArrays[nNo];
    }
    
    public DrawObj
    getDrawObj(int nNo)
    {
        return mDrawObj[nNo];
    }
    
    public DrawObj
    getDrawObjArrays(int n1, int n2)
    {
        return mDrawObjArray[n1][n2];
    }

    /**
     * Reads one signed index byte, as do COUNTS_INDEX and DRAWOBJ_INDEX below. A byte of 0x80 or
     * more therefore gives a negative index, which the array access rejects with an exception.
     */
    public int
    FLGS_INDEX()
    {
        return runCode[ccur++];
    }        
    
    public int
    COUNTS_INDEX()
    {
        return runCode[ccur++];
    }    
    
    public int
    DRAWOBJ_INDEX()
    {
        return runCode[ccur++];
    }
    
    /** Reads a little endian value.
     * @param nValSize: size in bytes
     * @return value
     */     
    public int
    getValue(int nValSize)
    {
        // Unsigned little-endian read of nValSize bytes. getValue(2) on bytes 10 27 yields 10000.
        int        n;
        int        nVal = 0;
    
        for (n=0;n!=nValSize;n++)
        {
            nVal += (((int)runCode[ccur++])& 0xff)<<(n<<3);
        }
        
        return nVal;
    }
    
    /**
     * Signed little-endian short: bytes FF FF give -1 and 00 80 give -32768, unlike the 2-byte
     * form of getConstNum. Jump and call targets are read through this method, so they can address
     * offsets up to 32767.
     */
    public short 
    getShortValue()
    {
        short                   ret;
        
        ret = (short) (((int) runCode[ccur++]) & 0xff);
        ret |= ((((int) runCode[ccur++]) & 0xff) << 8);
        
        return ret;
    }
    
    /**
     * Four-byte little-endian value. Unlike the shorter readers it covers the full signed int
     * range.
     */
    public int
    getIntValue()
    {
        int                     ret;
        
        ret = ((int) runCode[ccur++]) & 0xff;
        ret |= ((((int) runCode[ccur++]) & 0xff) << 8);
        ret |= ((((int) runCode[ccur++]) & 0xff) << 16);
        ret |= ((((int) runCode[ccur++]) & 0xff) << 24);
        
        return ret;
    }
    
    /** Reads an int operand of the given factor kind.
     * @param kind: factor kind
     * @return value
     */
    public int
    getFactorIntNext( int kind )
    {
        int         ret;
        
        // The caller reads the kind byte; the bytes that follow depend on it. Counter and flag
        // kinds take a signed index byte, constants take 1, 2 or 4 bytes, and kind 14 takes an
        // input id plus that id's own operands. The byte constant is sign-extended, so 0xFF gives
        // -1 here where getConstNum gives 255. Other kinds, including 3, return 0 and consume no
        // bytes.
        switch( kind )
        {
            // counter
            case 0 :
                // A counter index above 127 cannot be expressed here, because the index byte is
                // signed.
                ret     = getCounter( runCode[ccur++] );
                break;
            // byte constant
            case 1 :
                ret     = runCode[ccur++];
                break;
            // short constant
            case 2 :
                ret     = getShortValue();
                break;
            // int constant
            case 4 :
                ret     = getIntValue();
                break;
            // flag
            case 5 :
                // Returns the flag's byte value, not only 0 or 1.
                ret     = getFlgsNum( runCode[ccur++] );
                break;
            // input parameter
            case 14 :
                ret     = getInParam();
                break;
            default:
                ret     = 0;
                break;
                
        }
        
        return ret;
    }
    
    /**
     * Kinds 7 to 11 all read one index byte into mDrawObj. Other kinds return null and consume
     * nothing.
     */
    public DrawObj
    getFactorDrawObjNext( int kind )
    {
        DrawObj              ret;
        
        switch( kind )
        {
            case 7 :
            case 8 :
            case 9 :
            case 10 :
            case 11 :
                ret     = mDrawObj[ runCode[ ccur++] ];
                break;
            default:
                ret     = null;
                break;
        }
        
        return ret;
    }    

    /**
     * Only kind 6 names an array, by one signed index byte; other kinds return null and leave ccur
     * unchanged.
     */
    public int[]
    getFactorIntArrNext( int kind )
    {
        int[]                ret;
        
        if( kind == 6 )
        {
            ret     = mArrays[runCode[ccur++]];
        }
        else
        {
            ret     = null;
        }
        
        return ret;
    }
    
    /**
     * Only kind 12 names a speech file slot; other kinds return null without consuming an operand.
     */
    public SceneSpeech
    getFactorFileObjNext( int kind )
    {
        SceneSpeech                  ret;
        
        if( kind == 12 )
        {
            ret     = mFileObj[runCode[ccur++]];
        }
        else
        {
            ret     = null;
        }
        
        return ret;
    }
    
    /**
     * Only kind 13 names a draw-object array; other kinds return null and read nothing.
     */
    public DrawObj[]
    getFactorDrawObjArrNext( int kind )
    {
        DrawObj[]                ret;
        
        if( kind == 13 )
        {
            ret     = mDrawObjArray[runCode[ccur++]];
        }
        else
        {
            ret     = null;
        }
        
        return ret;
    }    
    
    /** Returns a direct draw resource, loading it on first use.
     *  @param res_index : resource index
     */
    public myViewRes
    getDirectDrawRes( int res_index )
    {
        myViewRes  ret;
        
        // Indices at or past direct_resCount give null. The index comes from a signed code byte,
        // so a byte of 0x80 or more is negative and fails on the array access instead.
        if( res_index >= direct_resCount )
        {
            ret     = null;
        }
        else
        {
            // The first request loads the resource by its id from direct_res_id_list through the
            // shared image table and stores it in direct_resList, which is the current code's own
            // array. Later requests return the cached instance.
            if( direct_resList[res_index] != null )
            {
                ret = direct_resList[res_index];
            }
            else
            {
                direct_resList[res_index] = ClbLoader.CreateMyViewResource( direct_res_id_list[res_index], ResourceManager.imgResHashTable );
                ret = direct_resList[res_index];
            }
        }
        
        return ret;
    }
    
    /** Runs the main part of a speech script.
     * @param scriptObj: script instance
     * @return -1 when the script code has ended, otherwise 0
     */
    public int                   
    ScriptFileSpeechProc( ScriptInstance scriptObj )
    {
        int                 ret;
        
        ret = 0;
        
        // Unlike the object and canvas procs, a main position of 0 is allowed here; only a
        // negative position disables the script.
        if( scriptObj == null
            || scriptObj.scriptCode.codeMainPos < 0 )
        {
            return ret;
        }
        
        // In choice mode the script does not run; only the input delay counts down.
        if( scriptRunType == 4 )
        {
            if( scriptRunDelay > 0 )
            {
                scriptRunDelay--;
            }
        }
        else if( scriptObj.scriptWaitTime <= 0 )
        {
            // A wait set by opcode 0x34 is spent one frame at a time: a wait of 3 skips three
            // frames, and the main part runs again on the fourth.
            scriptObj.tick++;
            
            // Loads this instance's locals into the tables first. runScript then sets runCode and
            // ccur again from the same code and offset.
            SettingScriptInstance( scriptObj, 1 );
            runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1 );
        }
        else
        {
            scriptObj.scriptWaitTime--;
        }
        
        // ccur is engine-wide, so this check reads the position left by the most recent runScript
        // call. That is this script's position only when it ran in this call.
        if( ccur >= scriptObj.scriptCode.scriptCodeLen )
        {
            ret = -1;
        }
        
        return ret;
    }
    
    /** Paints a speech script.
     * @param scriptObj: script instance
     */
    public void 
    ScriptFileSpeechPaint( ScriptInstance scriptObj )
    {
        if( scriptObj == null )
        {
            return;
        }
        
        // In choice mode, for each entry, Applet.gPixelOp is set one way for the entry whose index
        // equals counter 11 and another way for the rest; nothing is drawn in this method.
        if( scriptRunType == 4 )
        {
            int     sx;
            
            sx = Graph.lcd_ch - (scriptChooseCount / 2) * 30;
            for( int loop = 0; loop < Applet.script.scriptChooseCount; loop++ )
            {
                int ty;
                
                ty = Graph.lcd_ch - 120 + loop * 70;
                
                if( loop == ( getCounter(11) ) )
                {
                    PixelOp.set( Applet.gPixelOp, 7, 0x80, -16777216L );
                    PixelOp.set( Applet.gPixelOp, 0, 0, -16777216L );
                }
                else
                {
                    PixelOp.set( Applet.gPixelOp, 1, 180, -16777216L );
                }

            }
        }
        else
        {
            // The update part runs only when its position is positive, and it resumes at the
            // instance's saved update offset.
            if( scriptObj.scriptCode.codeUpdatePos > 0 )
            {
                SettingScriptInstance( scriptObj, 2 );
                runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2 );
            }
        }
    }
    
    /** Paints an object script.
     * @param scriptObj: script instance
     */
    public void 
    ScriptObjectPaint( ScriptInstance scriptObj )
    {
        if( scriptObj == null )
        {
            return;
        }
        
        // Runs the update part first, so any direct drawing it does comes before the speech.
        if( scriptObj.scriptCode.codeUpdatePos > 0 )
        {
            SettingScriptInstance( scriptObj, 2 );
            runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2 );
        }

        // The speech is drawn after the update part, so it appears on top. curFileSpeechObj must
        // be set whenever bMsgFlg is true.
        if( bMsgFlg )
        {
            curFileSpeechObj.Draw();
        }
    } 
    
    /** Runs an object script.
     * @param scriptObj: script instance
     */
    public void 
    ScriptObjectProc( ScriptInstance scriptObj )
    {
        // A main position of 0 or less means there is no main part, so nothing runs and forced
        // speech is not serviced either.
        if( scriptObj == null
            || scriptObj.scriptCode.codeMainPos <= 0 )
        {
            return;
        }        
                
         if( scriptObj.scriptWaitTime <= 0 )
         {
             scriptObj.tick++;
             
             SettingScriptInstance( scriptObj, 1 );
             runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1 );
         }
         else
         {
             scriptObj.scriptWaitTime--;
         }
       
        
        // Forced speech is handled after the main part in the same frame, so a main part that
        // starts a message is serviced without delay.
        if( bMsgFlg )
        {
            if( bForceSpeechLine )
            {
                // hold the animation while the speech lines are shown
                curEditAniContainer.tick--;
                
                // Input is looked at only when some key is down. KeyPressReset then consumes it,
                // so one press advances one step.
                if( Applet.keyInput != 0 )
                {
                    if( Applet.KeyPressCheck( 16 ) )
                    {
                        if( !curFileSpeechObj.bSpeechDone )
                        {
                            curFileSpeechObj.SkipSpeechDone();
                        }
                        else
                        {
                            if( curFileSpeechObj.line_cur < forceSpeechLine_End )
                            {
                                curFileSpeechObj.IncreaseLine();
                            }
                            else
                            {
                                // Adding one back cancels this frame's hold, so the animation
                                // continues from this frame.
                                curEditAniContainer.tick++;
                                bForceSpeechLine = false;
                            }
                        }
                    }
                    
                    Applet.KeyPressReset();
                }
                
                
                // A negative result from Run also ends the forcing, with the same tick
                // compensation.
                if( curFileSpeechObj.Run() < 0 )
                {
                    curEditAniContainer.tick++;
                    bForceSpeechLine = false;
                }
            }
        }        
        
    }
    
    /** Paints a canvas script.
     * @param scriptCanvas:canvas
     */
    public void
    ScriptCanvasPaint( ScriptInstanceCanvas scriptCanvas )
    {
        if( scriptCanvas == null )
        {
            return;
        }
        
        // Draw objects are painted first, so anything the update part draws directly lands on top
        // of them.
        scriptCanvas.drawobjManager.paint();
        
        if( scriptCanvas.scriptCode.codeUpdatePos > 0 )
        {
            SettingScriptInstance( scriptCanvas, 2 );
            runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_update, 2 );
        }
    }
    
    /** Runs a canvas script.
     * @param scriptCanvas:canvas
     */
    public void
    ScriptCanvasProc( ScriptInstanceCanvas scriptCanvas )
    {
        // A canvas without a main part returns before drawobjManager.Update, so its draw objects
        // are not updated either.
        if( scriptCanvas == null
            || scriptCanvas.scriptCode.codeMainPos <= 0 )
        {
            return;
        }
        
        // SceneProc has an empty body, so this call changes no state.
        SceneProc();
                
        // Switches on the instance's own scriptRunType, which is separate from the engine-wide
        // scriptRunType that the choice and popup opcodes write.
        switch( scriptCanvas.scriptRunType )
        {
            // run
        case 1:
           // Run mode spends any wait first; a wait of 2 delays ScriptCanvasUpdate by two frames.
           if( scriptCanvas.scriptWaitTime <= 0 )
            {
                ScriptCanvasUpdate( scriptCanvas );
            }
            else
            {
                scriptCanvas.scriptWaitTime--;
            }
            break;
            // wait for key
        case 2:
            // Waits for the key stored in key_respond, then returns to run mode; the main part
            // runs again on a later frame.
            if( Applet.KeyPressCheck( scriptCanvas.key_respond ) )
            {
                scriptCanvas.scriptRunType = 1;
            }
            break;
            // choose
         case 4:
             // For the frames set when the list was built, keys are ignored, and this path returns
             // before the draw-object update.
             if( scriptRunDelay > 0 )
             {
                 scriptRunDelay--;
                 return;
             }
             
             if( Applet.KeyPressCheck_Ctrl( 16 ) )
             {
                 // Counter 11 stays -1 until a selection is made, so confirming with nothing
                 // selected does nothing. A valid choice moves the main offset to the branch
                 // target stored for that choice id.
                 if( getCounter( 11 ) >= 0 )
                 {
                     ccur = chooseScriptOutPos[( getCounter( 11 ) )];
                     scriptCanvas.codeOffset_main = ccur;
                     scriptCanvas.scriptRunType = 1;
                 }
                 
             }
             else if( Applet.KeyPressCheck_Ctrl( 12 ) )
             {
                 // Key 12 steps back with wraparound: with 3 entries, selection 0 becomes
                 // (0+3-1)%3 = 2, and the initial -1 becomes (-1+2)%3 = 1. A choice count of 0
                 // would make the modulus throw ArithmeticException.
                 setCounter( 11, ( getCounter( 11 ) + scriptChooseCount - 1 ) % scriptChooseCount );
             }
             else if( Applet.KeyPressCheck_Ctrl( 13 ) )
             {
                 // Key 13 steps forward: -1 becomes 0, and with 3 entries, 2 wraps to 0.
                 setCounter( 11, ( getCounter( 11 ) + 1 ) % scriptChooseCount );
             }
            break;
            // popup
        case 5:
            // Confirming jumps the same way a choice does, but the run type stays 5.
            if( Applet.KeyPressCheck_Ctrl( 16 ) )
            {
                if( getCounter( 11 ) >= 0 )
                {
                    ccur = chooseScriptOutPos[( getCounter( 11 ) )];
                    scriptCanvas.codeOffset_main = ccur;
                }
                
            }
            else if(  Applet.KeyPressCheck_Ctrl( 14 ) 
                    || Applet.KeyPressCheck_Ctrl( 15 ) )
            {
                // Keys 14 and 15 both toggle between two options: -1 and 1 become 0, and 0 becomes
                // 1.
                setCounter( 11, ( getCounter( 11 ) + 1 ) % 2 );
            }
            break;
        default:
            break;
        }
        
        // Runs after the mode handling, so objects moved by this frame's script are updated in the
        // same frame.
        scriptCanvas.drawobjManager.Update();
    }
    
    /**
     * Advances the instance's tick and its enter/leave transition, then runs the main part from
     * the saved main offset.
     */
    public void
    ScriptCanvasUpdate( ScriptInstanceCanvas scriptCanvas )
    {
        scriptCanvas.tick++;
        scriptCanvas.runState_tick++;
        
        // leaving the screen
        if( scriptCanvas.scriptRunState == 2 )
        {
            // Leaving: once runState_tick passes 3, the screen change is completed and the main
            // part is skipped for this frame.
            if( scriptCanvas.runState_tick > 3 )
            {
                Applet.updateChangeScreen();
                
                return;
            }
        }
        // entering the screen
        else if( scriptCanvas.scriptRunState == 1 )
        {
            // Entering: after the same delay the state becomes 0 and the active canvas's touch
            // setting is reset. The main part runs during entering as well.
            if( scriptCanvas.runState_tick > 3 )
            {
               scriptCanvas.scriptRunState = 0;
               
               {
                   ClbCanvas       activeCanvas;
                   
                   activeCanvas    = Applet.getActiveCanvasPtr();
                   if( activeCanvas != null )
                   {
                       activeCanvas.TouchSetting( 0, 0 );
                   }
               }
                
            }
        }
        
        // Only a positive main position runs; the run itself saves its stopping point into
        // codeOffset_main.
        if( scriptCanvas.scriptCode.codeMainPos > 0 )
        {
            SettingScriptInstance( scriptCanvas, 1 );
            runScript( curScriptCode_.scriptCode, curScriptInstance_.codeOffset_main, 1 );
        }
    }
    
    public void 
    SceneProc()
    {
   
    }
    
    /** Runs script code from the given offset.
     * @param code script code
     * @param nOffset start offset
     * @param end_step 1: main, otherwise update
     */
   public void            
   runScript( byte[] code, int nOffset, int end_step )
    {
        // The param locals keep their values from one instruction to the next within a run,
        // because they are set only here at the top.
        boolean         bLoop       = true;
        int             param1      = 0;
        int             param2;
        int             param3;
        int             param4;
        int             param5;
        int             param6;
        
        // An offset at or past the end leaves the saved offsets untouched, so the instance tries
        // the same offset again next frame.
        if( nOffset >= code.length )
        {
            return;
        }
        runCode     = code;
        ccur        = nOffset;
        
        run_end_step    = end_step;
        
        bScriptBreak    = false;
        // Each pass decodes one instruction. Instructions that end the frame clear bLoop, and
        // control op 0x5A returns at once without storing the cursor.
        while( bLoop && !bScriptBreak )
        {
            // byCode is signed, but masking with 0xf0 yields 0x00 to 0xF0, so bytes of 0x80 and
            // above still reach their group cases.
            byCode  = runCode[ccur++];
            
            switch( byCode & 0xf0 )
            {
            // flag operations
            case 0x00:
            {
                // Flag ops that take two indices read the target first and the source second,
                // because Java evaluates arguments left to right. For example, 0x03 with bytes 4
                // and 7 sets flag 4 to 1 exactly when flag 7 is 0.
                switch( byCode & 0x0f )
                {
                case 0x00:
                    setFlgs( FLGS_INDEX(), 1 );
                    break;
                case 0x01:
                    setFlgs( FLGS_INDEX(), 0 );
                    break;
                case 0x02:
                    setFlgs( FLGS_INDEX(), ( getFlgsNum( FLGS_INDEX() ) ) );
                    break;
                case 0x03:
                    setFlgs( FLGS_INDEX(), ( ( getFlgsNum( FLGS_INDEX() ) == 0 )?( 1 ):( 0 ) ) );
                    break;
                case 0x04:
                    // 0x04 stores a counter's truth in a flag (nonzero becomes 1); 0x05 stores its
                    // negation.
                    setFlgs( FLGS_INDEX(), ( ( getCounter( COUNTS_INDEX() ) == 0 )?( 0 ):( 1 ) ) );
                    break;
                case 0x05:
                    setFlgs( FLGS_INDEX(), ( ( getCounter( COUNTS_INDEX() ) == 0 )?( 1 ):( 0 ) ) );
                    break;
                default:
                    break;
                }
            }
            break;
            // counter operations
            case 0x10:
            {
                // Counter ops read a separate sub-op byte. Bytes 0x80 and above are negative as
                // Java bytes, which is why the case labels run from -128 upward.
                switch( runCode[ccur++] )
                {
                case -128:
                    param1 = COUNTS_INDEX();
                    param2 = getValue( 2 );
                    param3 = getValue( 2 );
                    // Random value between two unsigned 2-byte bounds, with the bounds handled as
                    // ClbUtil.Rand_2 defines them.
                    setCounter( param1, ClbUtil.Rand_2( param2, param3 ) );
                    break;
                case -127:
                    param1 = COUNTS_INDEX();
                    param2 = getValue( 2 );
                    setCounter( param1, ClbUtil.Rand( param2 ) );
                    break;
                case -126:
                    param1 = COUNTS_INDEX();
                    param2 = getCounter( COUNTS_INDEX() );
                    setCounter( param1, ClbUtil.Rand( param2 ) );
                    break;
                case -125:
                    param1 = COUNTS_INDEX();
                    param2 = runCode[ccur++];
                    // Reads a value from ClbRms at the position given by the next byte.
                    param3 = ClbRms.readValue( param2 );
                    setCounter( param1, param3 );
                    break;
                case -124:
                    param1 = COUNTS_INDEX();
                    param2 = runCode[ccur++];
                    // Current line of a speech file slot; the slot must be loaded.
                    param3 = mFileObj[param2].line_cur;
                    setCounter( param1, param3 );
                    break;
                case -123:
                    param1 = COUNTS_INDEX();
                    param3 = curFileSpeechObj.line_cur;
                    setCounter( param1, param3 );
                    break;
                case -122:
                    param1 = COUNTS_INDEX();
                    // The host return value must be a String holding a decimal number; otherwise
                    // the cast or Integer.parseInt throws.
                    param2 = Integer.parseInt( (String) callFunc.g_HostRet );
                    setCounter( param1, param2 );
                    break;
                case -121:
                    param1 = COUNTS_INDEX();
                    param2 = runCode[ccur++];
                    param3 = getDrawObjAttr( curDrawObj, param2 );
                    setCounter( param1, param3 );
                    break;
                case -119:
                {
                    // counter = standing character key value
                    AniKeyObj_Base      obj;
                    
                    // Operands are the target counter, then three index bytes and an attribute
                    // byte. The second index byte packs two indices into its top 3 bits and low 5
                    // bits, so 0x43 gives 2 and 3. A third index byte of 0xFF reads the wrapper
                    // list directly instead of looking up a part.
                    param6 = COUNTS_INDEX();
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    param4 = runCode[ccur++];
                    // Attribute 51 reads the character's tick instead of a key value.
                    if( param4 == 51 )
                    {
                        param5 = curStandChara.tick;
                    }
                    else
                    {
                        if( ( param3 & 0xff ) != 255 )
                        {
                            obj = StandingChara.getPartObj_byIndex( curStandChara, param1, ( param2 & 0xe0 ) >> 5, param2 & 0x1f, param3 );
                        }
                        else
                        {
                            obj = curStandChara.wrapList[param1][( param2 & 0xe0 ) >> 5][param2 & 0x1f];
                        }
                        // The key value is taken at the object's own obj_tick.
                        param5 = KeyAniManager.getValue_KeyValueAttr( obj, obj.obj_tick, param4 );
                    }
                    setCounter( param6, param5 );
                }
                break;
                case 0x00:
                    param1 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) + 1 );
                    break;
                case 0x01:
                    param1 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) - 1 );
                    break;
                case 0x02:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, param2 );
                    break;
                case 0x03:
                    param1 = COUNTS_INDEX();
                    // The target counter index is read before the source index.
                    setCounter( param1, getCounter( COUNTS_INDEX() ) );
                    break;
                case 0x04:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, param2 );
                    break;
                case 0x05:
                    // cnt = arr[const]
                    param1 = COUNTS_INDEX();
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    setCounter( param1, mArrays[param2][param3] );
                    break;
                case 0x06:
                    // cnt = arr[cnt]
                    param1 = COUNTS_INDEX();
                    param2 = runCode[ccur++];
                    // The element index comes from a counter's value, so it can exceed 127.
                    param3 = getCounter( COUNTS_INDEX() );
                    setCounter( param1, mArrays[param2][param3] );
                    break;
                // cnt op= const
                case 0x10:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) + param2 );
                    break;
                case 0x11:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) - param2 );
                    break;
                case 0x12:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) * param2 );
                    break;
                case 0x13:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    // Division and remainder throw ArithmeticException on a zero divisor, whether
                    // it comes from a constant or from a counter.
                    setCounter( param1, getCounter( param1 ) / param2 );
                    break;
                case 0x14:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) % param2 );
                    break;
                case 0x15:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) & param2 );
                    break;
                case 0x16:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    setCounter( param1, getCounter( param1 ) | param2 );
                    break;
                // cnt1 op= cnt2
                case 0x20:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) + getCounter( param2 ) );
                    break;
                case 0x21:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) - getCounter( param2 ) );
                    break;
                case 0x22:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) * getCounter( param2 ) );
                    break;
                case 0x23:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) / getCounter( param2 ) );
                    break;
                case 0x24:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) % getCounter( param2 ) );
                    break;
                case 0x25:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) & getCounter( param2 ) );
                    break;
                case 0x26:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param1 ) | getCounter( param2 ) );
                    break;
                // cnt1 = cnt2 op const
                case 0x30:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) + param3 );
                    break;
                case 0x31:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) - param3 );
                    break;
                case 0x32:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) * param3 );
                    break;
                case 0x33:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) / param3 );
                    break;
                case 0x34:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) % param3 );
                    break;
                case 0x35:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) & param3 );
                    break;
                case 0x36:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = getConstNum();
                    setCounter( param1, getCounter( param2 ) | param3 );
                    break;
                // cnt1 = const op cnt2
                case 0x40:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    // Addition, multiplication, AND and OR are symmetric, so these compute cnt2 op
                    // const. Subtraction, division and remainder keep the constant on the left:
                    // 0x41 with constant 10 and counter 3 gives 7.
                    setCounter( param1, getCounter( param3 ) + param2 );
                    break;
                case 0x41:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, param2 - getCounter( param3 ) );
                    break;
                case 0x42:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param3 ) * param2 );
                    break;
                case 0x43:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, param2 / getCounter( param3 ) );
                    break;
                case 0x44:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, param2 % getCounter( param3 ) );
                    break;
                case 0x45:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param3 ) & param2 );
                    break;
                case 0x46:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param3 ) | param2 );
                    break;
                // cnt1 = cnt2 op cnt3
                case 0x50:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) + getCounter( param3 ) );
                    break;
                case 0x51:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) - getCounter( param3 ) );
                    break;
                case 0x52:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) * getCounter( param3 ) );
                    break;
                case 0x53:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) / getCounter( param3 ) );
                    break;
                case 0x54:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) % getCounter( param3 ) );
                    break;
                case 0x55:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) & getCounter( param3 ) );
                    break;
                case 0x56:
                    param1 = COUNTS_INDEX();
                    param2 = COUNTS_INDEX();
                    param3 = COUNTS_INDEX();
                    setCounter( param1, getCounter( param2 ) | getCounter( param3 ) );
                    break;
                // cnt = const op const
                case 0x60:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 + param3 );
                    break;
                case 0x61:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 - param3 );
                    break;
                case 0x62:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 * param3 );
                    break;
                case 0x63:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 / param3 );
                    break;
                case 0x64:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 % param3 );
                    break;
                case 0x65:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 & param3 );
                    break;
                case 0x66:
                    param1 = COUNTS_INDEX();
                    param2 = getConstNum();
                    param3 = getConstNum();
                    setCounter( param1, param2 | param3 );
                    break;
                case 0x68:
                {
                    // counter = animation key value
                    AniKeyObj_Base      obj;
                    
                    // The top two bits of the first operand choose the object: 0x00 the
                    // container's own object, 0x40 a wrapper from wrapList_mid2, and 0x80 a part
                    // looked up together with the second operand. The low 6 bits are the index, so
                    // 0x85 is part 5.
                    param4 = COUNTS_INDEX();
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    // Attribute 51 reads the container's tick rather than a key value.
                    if( param3 == 51 )
                    {
                        param6 = curEditAniContainer.tick;
                    }
                    else
                    {
                        obj = null;
                        param5 = param1 & 0xc0;
                        if( param5 == 0 )
                        {
                            obj = curEditAniContainer.aniObj;
                        }
                        else if( param5 == 0x40 )
                        {
                            obj = curEditAniContainer.wrapList_mid2[param1 & 0x3f];
                        }
                        else if( param5 == 0x80 )
                        {
                            obj = AniContainer.getPartObj_byIndex( curEditAniContainer, param1 & 0x3f, param2 );
                        }
                        param6 = KeyAniManager.getValue_KeyValueAttr( obj, obj.obj_tick, param3 );
                    }
                    setCounter( param4, param6 );
                }
                break;
                // cnt op= input parameter
                case 0x70:
                    // The input parameter's own id and operand bytes follow the counter index.
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) + param2 );
                    break;
                case 0x71:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) - param2 );
                    break;
                case 0x72:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) * param2 );
                    break;
                case 0x73:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) / param2 );
                    break;
                case 0x74:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) % param2 );
                    break;
                case 0x75:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) & param2 );
                    break;
                case 0x76:
                    param1 = COUNTS_INDEX();
                    param2 = getInParam();
                    setCounter( param1, getCounter( param1 ) | param2 );
                    break;
                default:
                    break;
                }
            }
            break;
            // array operations
            case 0x20:
            {
                // Array ops read a sub-op byte, then an array index byte. The element index is a
                // signed byte for sub-ops 0x00 to 0x2_ and a counter's value for 0x3_ to 0x5_.
                switch( runCode[ccur++] )
                {
                case 0x00:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, param3 );
                    break;
                case 0x01:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, param3 );
                    break;
                case 0x02:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getInParam();
                    setArrays( param1, param2, param3 );
                    break;
                // arr[const] op= const
                case 0x10:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    // An element index outside the array throws ArrayIndexOutOfBoundsException.
                    // The arrays are sized by the global file or by the script's own data.
                    setArrays( param1, param2, getArrays( param1, param2 ) + param3 );
                    break;
                case 0x11:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) - param3 );
                    break;
                case 0x12:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) * param3 );
                    break;
                case 0x13:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) / param3 );
                    break;
                case 0x14:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) % param3 );
                    break;
                case 0x15:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) & param3 );
                    break;
                case 0x16:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) | param3 );
                    break;
                // arr[const] op= cnt
                case 0x20:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) + param3 );
                    break;
                case 0x21:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) - param3 );
                    break;
                case 0x22:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) * param3 );
                    break;
                case 0x23:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) / param3 );
                    break;
                case 0x24:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) % param3 );
                    break;
                case 0x25:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) & param3 );
                    break;
                case 0x26:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) | param3 );
                    break;
                // arr[cnt] = value
                case 0x30:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, param3 );
                    break;
                case 0x31:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, param3 );
                    break;
                case 0x32:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getInParam();
                    setArrays( param1, param2, param3 );
                    break;
                // arr[cnt] op= const
                case 0x40:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) + param3 );
                    break;
                case 0x41:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) - param3 );
                    break;
                case 0x42:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) * param3 );
                    break;
                case 0x43:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) / param3 );
                    break;
                case 0x44:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) % param3 );
                    break;
                case 0x45:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) & param3 );
                    break;
                case 0x46:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getConstNum();
                    setArrays( param1, param2, getArrays( param1, param2 ) | param3 );
                    break;
                // arr[cnt] op= cnt
                case 0x50:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) + param3 );
                    break;
                case 0x51:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) - param3 );
                    break;
                case 0x52:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) * param3 );
                    break;
                case 0x53:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) / param3 );
                    break;
                case 0x54:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) % param3 );
                    break;
                case 0x55:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) & param3 );
                    break;
                case 0x56:
                    param1 = runCode[ccur++];
                    param2 = getCounter( COUNTS_INDEX() );
                    param3 = getCounter( COUNTS_INDEX() );
                    setArrays( param1, param2, getArrays( param1, param2 ) | param3 );
                    break;
               default:
                    break;
                }
            }
            break;
            // system operations
            case 0x30:
            {
                // System ops use the opcode's low nibble and then read their own operands.
                switch( byCode & 0x0f )
                {
                case 0x00:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    // The first byte packs the flags: bit 3 becomes the boolean argument and the
                    // low two bits the last argument. The second byte is passed through as the
                    // first argument.
                    Sound.SetSound( param2, 0, ( param1 & 8 ) != 0, param1 & 3 );
                    break;
                case 0x01:
                    // Camera position comes from two factor operands, each a kind byte plus its
                    // value.
                    Applet.camera_x = getFactorIntNext( runCode[ccur++] );
                    Applet.camera_y = getFactorIntNext( runCode[ccur++] );
                    break;
                case 0x02:
                    // Turns the message off, sets the engine-wide run type to 2 and ends the
                    // frame.
                    bMsgFlg         = false;
                    scriptRunType   = 2;
                    bLoop           = false;
                    break;
                case 0x03:
                    param1 = getShortValue();
                    param2 = getShortValue();
                    ClbSound.VibrationSet( param1, param2 );
                    break;
                case 0x04:
                    // The wait frames are stored on the current instance, and the proc methods
                    // count them down before the main part runs again.
                    curScriptInstance_.scriptWaitTime = getShortValue();
                    bLoop   = false;
                    break;
                case 0x05:
                {
                    // events
                    switch( runCode[ccur++] )
                    {
                    // Events 100 to 108 pass their factor operands to Applet.postSendEvent along
                    // with the event id; 106 and 110 use their own Applet calls instead.
                    case 100:
                        param1 = getFactorIntNext( runCode[ccur++] );
                        Applet.postSendEvent( 100, param1, 0, 0, 0, null );
                        break;
                    case 101:
                        param1 = getFactorIntNext( runCode[ccur++] );
                        Applet.postSendEvent( 101, param1, 0, 0, 0, null );
                        break;
                    case 102:
                        param1 = getFactorIntNext( runCode[ccur++] );
                        param2 = getFactorIntNext( runCode[ccur++] );
                        Applet.postSendEvent( 102, param1, param2, 0, 0, null );
                        break;
                    case 103:
                        Applet.postSendEvent( 103, 0, 0, 0, 0, null );
                        break;
                    case 105:
                        Applet.postSendEvent( 105, 0, 0, 0, 0, null );
                        break;
                    case 106:
                        Applet.postCloseApplet();
                        break;
                    case 107:
                        Applet.postSendEvent( 107, 0, 0, 0, 0, null );
                        break;
                    case 108:
                        Applet.postSendEvent( 108, 0, 0, 0, 0, null );
                        break;
                    case 110:
                        Applet.postScreenBack();
                        break;
                    case 111:
                        param1 = getFactorIntNext( runCode[ccur++] );
                        param2 = getFactorIntNext( runCode[ccur++] );
                        param3 = getFactorIntNext( runCode[ccur++] );
                        param4 = getFactorIntNext( runCode[ccur++] );
                        // Screen push and change each take four factor operands, read in order.
                        Applet.postScriptScreenPush( param1, param2, param3, param4 );
                        break;
                    case 112:
                        param1 = getFactorIntNext( runCode[ccur++] );
                        param2 = getFactorIntNext( runCode[ccur++] );
                        param3 = getFactorIntNext( runCode[ccur++] );
                        param4 = getFactorIntNext( runCode[ccur++] );
                        Applet.postScriptScreenChange( param1, param2, param3, param4 );
                        break;
                    default:
                        break;
                    }
                }
                break;
                case 0x06:
                {
                    // record store and speech files
                    switch( runCode[ccur++] )
                    {
                    case 0:
                    {
                        // The string operand is copied into load_str_byte. If decoding with
                        // cons.encodingChar throws, the catch leaves str at its initial value and
                        // the open still happens.
                        String      str = "";
                        
                        param1 = setScriptString( load_str_byte, false );
                        param2 = getFactorIntNext( runCode[ccur++] );
                        try
                        {
                            str = new String( load_str_byte, 0, param1, cons.encodingChar );
                        }
                        catch( Exception e )
                        {
                        }
                        // Case 0 opens with false as the second argument and case 1 with true; the
                        // factor operand is passed through as the third argument.
                        ClbRms.open( str, false, param2 );
                    }
                    break;
                    case 1:
                    {
                        String      fileName = "";
                        
                        param1 = setScriptString( load_str_byte, false );
                        param2 = getFactorIntNext( runCode[ccur++] );
                        try
                        {
                            fileName = new String( load_str_byte, 0, param1, cons.encodingChar );
                        }
                        catch( Exception e )
                        {
                        }
                        ClbRms.open( fileName, true, param2 );
                    }
                    break;
                    case 2:
                        ClbRms.close();
                        break;
                    case 3:
                        param1 = COUNTS_INDEX();
                        param2 = runCode[ccur++];
                        // Writes a counter's value to ClbRms at the position given by the next
                        // byte.
                        ClbRms.writeValue( getCounter( param1 ), param2 );
                        break;
                    case 4:
                        param1 = runCode[ccur++];
                        param2 = getFactorIntNext( runCode[ccur++] );
                        // Any speech object already in the slot is freed before a new one loads.
                        // If LoadBinary fails, the slot is left empty.
                        if( mFileObj[param1] != null )
                        {
                            mFileObj[param1].Free( true );
                            mFileObj[param1] = null;
                        }
                        mFileObj[param1] = new SceneSpeech();
                        if( !mFileObj[param1].LoadBinary( param2 ) )
                        {
                            mFileObj[param1] = null;
                        }
                        break;
                    case 5:
                        param2 = getFactorIntNext( runCode[ccur++] );
                        // Reuses the current speech object after freeing its contents, or creates
                        // a new one. On failure curFileSpeechObj becomes null, and in either case
                        // the kind becomes 0.
                        if( curFileSpeechObj != null )
                        {
                            curFileSpeechObj.Free( true );
                        }
                        else
                        {
                            curFileSpeechObj = new SceneSpeech();
                        }
                        if( !curFileSpeechObj.LoadBinary( param2 ) )
                        {
                            curFileSpeechObj = null;
                        }
                        fileSpeechObjKind = 0;
                        break;
                    case 6:
                        param1 = runCode[ccur++];
                        // The slot must be loaded, because Free is called without a null check.
                        mFileObj[param1].Free( true );
                        mFileObj[param1] = null;
                        break;
                    case 7:
                        // Frees the contents but keeps the reference in curFileSpeechObj.
                        curFileSpeechObj.Free( true );
                        break;
                    case 8:
                        param1 = runCode[ccur++];
                        // Points curFileSpeechObj at a slot's object; kind 1 records that it came
                        // from a slot.
                        curFileSpeechObj = mFileObj[param1];
                        fileSpeechObjKind = 1;
                        break;
                    case 9:
                        param2 = getFactorIntNext( runCode[ccur++] );
                        // Creates a container from the factor id and makes it the target of the
                        // animation ops.
                        curEditAniContainer = ClbLoader.CreateAniContainer( param2, ResourceManager.imgResHashTable );
                        break;
                    case 10:
                        cons.SAFE_DELETE_ANICONTAINER( curEditAniContainer );
                        curEditAniContainer = null;
                        break;
                    default:
                        break;
                    }
                }
                break;
                case 0x07:
                {
                    // host function
                    param1 = runCode[ccur++];
                    // Operands are a function id byte and a parameter count, followed by that many
                    // factor operands stored in order in g_HostParamList before HostFunc runs.
                    param2 = runCode[ccur++];
                    for( param3 = 0; param3 < param2; param3++ )
                    {
                        callFunc.g_HostParamList[param3] = getFactorIntNext( runCode[ccur++] );
                    }
                    callFunc.HostFunc( param1 );
                }
                break;
                default:
                    break;
                }
            }
            break;
            case 0x40:
                // setScriptEffect consumes this group's sub-op byte.
                setScriptEffect();
                break;
            // control flow
            case 0x50:
            {
                switch( byCode & 0x0f )
                {
                // Jump and call targets are absolute offsets into the current code, read as signed
                // shorts.
                case 0:  
                    // jump
                    ccur    = getShortValue();
                    break;
                case 1:
                    // call
                    if( curScriptCode_.script_kind == 2 )
                    {
                        // The return address is ccur+2, the byte after the 2-byte target that
                        // getShortValue is about to read. Canvas scripts push onto their own
                        // stack, so object calls do not touch it.
                        subFuncReturnPos_Canvas[subFuncLevel_Canvas++] = ccur + 2;
                    }
                    else
                    {
                        subFuncReturnPos_Object[subFuncLevel_Object++] = ccur + 2;
                    }
                    
                    ccur = getShortValue();
                    break;
                case 2:
                {
                    // branch on the chosen item (counter 11)
                    param1 = byCode & 0x0f;
                    // param1 is byCode's low nibble, which is 2 in this case, so two value/target
                    // pairs are tested. Each value byte is compared with counter 11; a match jumps
                    // to the 2-byte target after it, and a miss skips that target. If neither
                    // matches, the default target that follows is taken.
                    for( param5 = 0; param5 < param1; param5++ )
                    {
                        if( getCounter( 11 ) == runCode[ccur++] )
                        {
                            ccur = getShortValue();
                            break;
                        }
                        ccur += 2;
                    }
                    
                    if( param5 == param1 )
                    {
                        ccur = getShortValue();
                    }
                }
                break;
                case 3:
                    // Ends the frame; the saved offset points past this byte, so the next frame
                    // continues with the following instruction.
                    bLoop   = false;
                    break;
                case 4:
                    bLoop   = false;
                    break;
                case 5:
                    // restart from the update part and stop
                    curScriptInstance_.codeOffset_update    = curScriptCode_.codeUpdatePos;
                    ccur = curScriptInstance_.codeOffset_update;
                    bLoop               = false;
                    break;
                case 6:
                {                   
                    // choice list
                    scriptChooseCount = runCode[ccur++];
                    // Each entry is one skipped byte, a factor choice id, two factors naming a
                    // string file and line, another skipped byte, then a 2-byte branch target.
                    // Strings and targets are stored by choice id, not by position, so ids must be
                    // below 8 to fit chooseScriptOutPos.
                    for( param1 = 0; param1 < scriptChooseCount; param1++ )
                    {
                        ccur++;
                        param2 = getFactorIntNext( runCode[ccur++] );
                        param3 = getFactorIntNext( runCode[ccur++] );
                        param4 = getFactorIntNext( runCode[ccur++] );
                        ccur++;
                        
                        levelStrEncode[param2] = ClbLoader.LoadStringLine_RegFile( param3, param4 );
                        
                        chooseScriptOutPos[param2] = getShortValue();
                    }
                    
                    // -1 means nothing is selected yet; the confirm paths check for it.
                    setCounter( 11, -1 );
                    
                    scriptRunType   = 4;
                    // Keys are ignored for 30 frames after the list appears.
                    scriptRunDelay  = 30;
                    
                    TouchScreen.SetSysScreen( 1000, scriptChooseCount, 0 );
                    
                    // Clears pending key input so an earlier press is not taken as a selection.
                    Applet.KeyPressReset();
                    
                    bLoop       = false;
                }
                break;
                case 7:
                {
                    // scene change
                    switch( runCode[ccur++] )
                    {
                    // An unknown mode byte leaves param1 holding whatever an earlier instruction
                    // in this run put there.
                    case 0:
                        param1 = getCounter( COUNTS_INDEX() );
                        break;
                    case 1:
                        param1 = getShortValue();
                        break;
                    case 2:
                        param1 = getInParam();
                        break;
                    default:
                        break;
                    }
                    
                    param2 = runCode[ccur++];
                    // Keeps the position after the operands before the scene change is posted.
                    ccur_buf = ccur;
                    // LoadScene ignores the type byte and posts a screen change for the scene id.
                    LoadScene( param1, param2 );
                    bLoop   = false;
                }
                break;
                case 8:
                    // return from call
                    if( curScriptCode_.script_kind == 2 )
                    {
                        // Pops the return offset pushed by the matching call of the same script
                        // kind; returning at depth 0 indexes -1.
                        subFuncLevel_Canvas--;
                        ccur = subFuncReturnPos_Canvas[subFuncLevel_Canvas];
                    }
                    else
                    {
                        subFuncLevel_Object--;
                        ccur = subFuncReturnPos_Object[subFuncLevel_Object];
                    }
                    break;
                case 9:
                    // popup
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    popup_kind  = param1;
                    ClbLoader.LoadPopupString( tempString, param2 );
                    
                    setCounter( 11, -1 );
                    
                    // Sets the engine-wide run type to 5 with counter 11 at -1, then ends the
                    // frame.
                    scriptRunType   = 5;
                    
                    bLoop   = false;
                    break;
                case 0x0a:
                    // script return
                    return;
                default:
                    break;
                }
            }
            break;
            // speech operations
            case 0x60:
            {
                switch( byCode & 0x0f )
                {
                case 0:
                    // Stores the next byte for later use; this op has no other effect.
                    bySubCode   = runCode[ccur++];
                    break;
                case 1:
                    bMsgFlg = false;
                    break;
                case 2:
                    // Shows the message and starts the current speech object, which must be set.
                    bMsgFlg = true;
                    
                    StartSpeech();
                    break;
                case 3:
                    // Builds message text into msgString, appending while a message is shown and
                    // overwriting otherwise.
                    setScriptString( msgString, bMsgFlg );
                    break;
                case 4:
                    param1 = runCode[ccur++];
                    param2 = getFactorIntNext( runCode[ccur++] );
                    param3 = runCode[ccur++];
                    
                    // Makes a speech file slot current, moves it to the given line, and sets its
                    // window type from the last byte; the slot must be loaded.
                    curFileSpeechObj    = mFileObj[param1];
                    curFileSpeechObj.SetLine( param2 );
                    curFileSpeechObj.windowType = (byte)param3;
                    break;
                case 5:
                    param2 = getFactorIntNext( runCode[ccur++] );
                    param3 = runCode[ccur++];
                    
                    curFileSpeechObj.SetLine( param2 );
                    curFileSpeechObj.windowType = (byte)param3;
                    break;
                case 6:
                    curFileSpeechObj.IncreaseLine();
                    break;
                case 7:
                    curFileSpeechObj.decLine();
                    break;
                case 8:
                    bMsgFlg = true;
                    // Puts the current canvas instance into run type 3 and ends the frame, so this
                    // needs a canvas instance to be current.
                    curScriptInstanceCanvas.scriptRunType = 3;
                    
                    bLoop               = false;
                    
                    curFileSpeechObj.StartSpeech();
                    break;
                default:
                    break;
                }
            }
            break;
            // input parameters
            case 0x70:
            {
                switch( byCode & 0x0f )
                {
                case 0x00:
                    // Reads and discards an input parameter, consuming its operand bytes.
                    getInParam();
                    break;
                case 0x01:
                    setInParam();
                    break;
                default:
                    break;
                }
            }
            break;
            // draw object operations
            case 0x80:
            {
                switch( byCode & 0x0f )
                {
                case 0x01:
                    param1 = runCode[ccur++];
                    param2 = getFactorIntNext( runCode[ccur++] );
                    // Sets an attribute of curDrawObj, which ops 0x85 and 0x86 choose; attribute
                    // numbers follow setDrawObjAttr.
                    setDrawObjAttr( curDrawObj, param1, param2 );
                    break;
                case 0x02:
                    LoadObject();
                    break;
                case 0x03:
                    param1 = DRAWOBJ_INDEX();
                    // An empty slot is skipped once its index has been consumed.
                    if( mDrawObj[param1] == null )
                    {
                        break;
                    }
                    // Removes the object from the current canvas's draw list and clears the slot;
                    // FreeData is not called here.
                    curScriptInstanceCanvas.drawobjManager.Delete( mDrawObj[param1] );
                    mDrawObj[param1] = null;
                    break;
                case 0x04:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    
                    // Array elements work the same way: an empty element is skipped, and a filled
                    // one is removed and cleared.
                    if( mDrawObjArray[param1][param2] != null )
                    {
                        curScriptInstanceCanvas.drawobjManager.Delete( mDrawObjArray[param1][param2] );
                        
                        mDrawObjArray[param1][param2] = null;
                    }
                    else
                    {
                        break;
                    }
                    break;
                case 0x05:
                    param1 = runCode[ccur++];
                    // Selects the object that op 0x81 will change; an empty slot makes curDrawObj
                    // null.
                    curDrawObj = mDrawObj[param1];
                    break;
                case 0x06:
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    curDrawObj = mDrawObjArray[param1][param2];
                    break;
                default:
                    break;
                }
            }
            break;
            // condition
            case 0x90:
                // The condition sub-code is the byte after the opcode. scriptIFProc consumes the
                // operands and moves ccur itself.
                scriptIFProc( runCode[ccur++] );
                break;
            // drawing
            case 0xa0:
            {
                switch( byCode & 0x0f )
                {
                case 0x00:
                    DrawDirect();
                    break;
                case 0x01:
                    param1 = DRAWOBJ_INDEX();
                    // Adds the slot's object to the current canvas's draw list; the slot must be
                    // loaded.
                    curScriptInstanceCanvas.drawobjManager.Add( mDrawObj[param1] );
                    break;
                case 0x02:
                    param1 = DRAWOBJ_INDEX();
                    curScriptInstanceCanvas.drawobjManager.Delete( mDrawObj[param1] );
                    break;
                case 0x03:
                    curScriptInstanceCanvas.drawobjManager.DeleteAll();
                    break;
                case 0x04:
                    // Operands are kind, value and color factors. The color can use the full
                    // 32-bit range only through the 4-byte constant kind.
                    pixelOp.kind = getFactorIntNext( runCode[ccur++] );
                    pixelOp.value = getFactorIntNext( runCode[ccur++] );
                    pixelOp.color = getFactorIntNext( runCode[ccur++] );
                    break;
                case 0x05:
                    pixelOp.kind = 0;
                    break;
                case 0x06:
                    param1 = getIntValue();
                    // Four value bytes with the top byte forced to 0xFF.
                    Graph.SetColor( 0xff000000 | param1 );
                    break;
                case 0x07:
                    param1 = getFactorIntNext( runCode[ccur++] );
                    param2 = getFactorIntNext( runCode[ccur++] );
                    param3 = getFactorIntNext( runCode[ccur++] );
                    param4 = getFactorIntNext( runCode[ccur++] );
                    // Clip rectangle from four factor operands, in the order SetClip takes them.
                    Graph.SetClip( param1, param2, param3, param4 );
                    break;
                case 0x08:
                    Graph.ResetClip();
                    break;
                default:
                    break;
                }
            }
            break;
            // animation operations
            case 0xb0:
            {
                switch( byCode & 0x0f )
                {
                case 0x01:
                {
                    // set animation key value
                    AniKeyObj_Base      obj;
                    
                    // Object selection matches counter sub-op 0x68: the top two bits of the first
                    // byte pick the source and the low 6 bits the index, and the second byte is
                    // used only for the part lookup. Attribute 51 sets the container's tick
                    // instead.
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    param4 = getFactorIntNext( runCode[ccur++] );
                    if( param3 == 51 )
                    {
                        curEditAniContainer.tick = param4;
                        break;
                    }
                    obj = null;
                    param5 = param1 & 0xc0;
                    if( param5 == 0 )
                    {
                        obj = curEditAniContainer.aniObj;
                    }
                    else if( param5 == 0x40 )
                    {
                        obj = curEditAniContainer.wrapList_mid2[param1 & 0x3f];
                    }
                    else if( param5 == 0x80 )
                    {
                        obj = AniContainer.getPartObj_byIndex( curEditAniContainer, param1 & 0x3f, param2 );
                    }
                    KeyAniManager.setValue_KeyValueAttr( obj, param3, param4 );
                }
                break;
                case 0x02:
                    curEditAniContainer.run_state = 1;
                    break;
                case 0x03:
                    curEditAniContainer.run_state = 0;
                    break;
                case 0x04:
                {
                    // link an animation pack
                    AniKeyObj_Base      obj = null;
                    
                    param1 = runCode[ccur++];   // part
                    param2 = runCode[ccur++];   // part kind
                    param3 = getShortValue();   // pack kind
                    param4 = getShortValue();   // interval
                    param5 = getShortValue();   // link kind
                    
                    param6 = param1 & 0xc0;
                    if( param6 == 0 )
                    {
                        obj = curEditAniContainer.aniObj;
                    }
                    else if( param6 == 0x40 )
                    {
                        obj = curEditAniContainer.wrapList_mid2[param1 & 0x3f];
                    }
                    else if( param6 == 0x80 )
                    {
                        obj = AniContainer.getPartObj_byIndex( curEditAniContainer, param1 & 0x3f, param2 );
                    }
                    
                    // The link starts at the container's current tick plus the interval, so tick
                    // 40 with interval 10 starts the pack at 50.
                    AniKeyObj_Base.AniLink_ListPack( obj, AniListPackManage.aniPackList[param3],
                                                     curEditAniContainer.tick + param4, param5, 0 );
                }
                break;
                case 0x05:
                {
                    // link an animation list
                    AniKeyObj_Base      obj = null;
                    
                    param1 = runCode[ccur++];   // part
                    param2 = runCode[ccur++];   // part kind
                    param3 = getShortValue();   // list kind
                    param4 = runCode[ccur++];   // ani kind
                    param5 = runCode[ccur++];   // link kind
                    
                    param6 = param1 & 0xc0;
                    if( param6 == 0 )
                    {
                        obj = curEditAniContainer.aniObj;
                    }
                    else if( param6 == 0x40 )
                    {
                        obj = curEditAniContainer.wrapList_mid2[param1 & 0x3f];
                    }
                    else if( param6 == 0x80 )
                    {
                        obj = AniContainer.getPartObj_byIndex( curEditAniContainer, param1 & 0x3f, param2 );
                    }
                    
                    // The two trailing shorts are read in argument order after the link kind, so
                    // they follow it in the code.
                    AniKeyObj_Base.AniLink_AniList( obj, AniListPackManage.aniPackList[param3].aniList[param4],
                                                    param5, getShortValue(), getShortValue(), 0 );
                }
                break;
                case 0x06:
                {
                    // unlink
                    AniKeyObj_Base      obj = null;
                    
                    param1 = runCode[ccur++];   // part
                    param2 = runCode[ccur++];   // part kind
                    param3 = runCode[ccur++];   // link kind
                    param4 = getShortValue();   // list id
                    
                    param5 = param1 & 0xc0;
                    if( param5 == 0 )
                    {
                        obj = curEditAniContainer.aniObj;
                    }
                    else if( param5 == 0x40 )
                    {
                        obj = curEditAniContainer.wrapList_mid2[param1 & 0x3f];
                    }
                    else if( param5 == 0x80 )
                    {
                        obj = AniContainer.getPartObj_byIndex( curEditAniContainer, param1 & 0x3f, param2 );
                    }
                    
                    // The object is chosen the same way as for linking; unlinking uses the link
                    // kind and list id operands.
                    AniKeyObj_Base.AniUnLink( obj, param3, param4 );
                }
                break;
                case 0x07:
                    // edit the animation of a draw object
                    param1 = runCode[ccur++];
                    // Only objKind 0 and objKind 4 objects hold a container; other kinds leave
                    // curEditAniContainer unchanged.
                    if( mDrawObj[param1].objKind == 0 )
                    {
                        curEditAniContainer = ((DrawObj_Obj)mDrawObj[param1]).aniContainer;
                    }
                    else if( mDrawObj[param1].objKind == 4 )
                    {
                        curEditAniContainer = ((DrawObj_Eff)mDrawObj[param1]).aniContainer;
                    }
                    break;
                case 0x08:
                    // edit the animation of an array draw object
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    if( mDrawObjArray[param1][param2].objKind == 0 )
                    {
                        curEditAniContainer = ((DrawObj_Obj)mDrawObjArray[param1][param2]).aniContainer;
                    }
                    else if( mDrawObjArray[param1][param2].objKind == 4 )
                    {
                        curEditAniContainer = ((DrawObj_Eff)mDrawObjArray[param1][param2]).aniContainer;
                    }
                    break;
                case 0x09:
                {
                    // edit the resource used by an animation part
                    AniKeyObj_Base      obj;
                    myViewRes           viewRes;
                    int                 res_idx;
                    
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    
                    obj     = AniContainer.getPartObj_byIndex( curEditAniContainer, param1, param2 );
                    // Attribute 17 of the part holds an index into the container's resList_mid.
                    // The resource found becomes the next edit target if it is a container
                    // (res_kind 1) or a standing character (res_kind 2); any other kind changes
                    // nothing.
                    res_idx = KeyAniManager.getValue_KeyValueAttr( obj, obj.obj_tick, 17 );
                    viewRes = curEditAniContainer.resList_mid[res_idx];
                    if( viewRes.res_kind == 1 )
                    {
                        curEditAniContainer = (AniContainer) viewRes;
                    }
                    else if( viewRes.res_kind == 2 )
                    {
                        curStandChara  = (StandingChara) viewRes;
                    }
                }
                break;
                case 0x0a:
                {
                    // set standing character key value
                    AniKeyObj_Base      obj;
                    
                    // Packing matches counter sub-op 0x89: the second byte holds two indices, and
                    // a third byte of 0xFF selects the wrapper list.
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    param4 = runCode[ccur++];
                    param5 = getFactorIntNext( runCode[ccur++] );
                    
                    // Attribute 51 sets the character's tick instead of a key value.
                    if( param3 == 51 )
                    {
                        curStandChara.tick = param5;
                        break;
                    }
                    if( ( param3 & 0xff ) != 255 )
                    {
                        obj = StandingChara.getPartObj_byIndex( curStandChara, param1, ( param2 & 0xe0 ) >> 5, param2 & 0x1f, param3 );
                    }
                    else
                    {
                        obj = curStandChara.wrapList[param1][( param2 & 0xe0 ) >> 5][param2 & 0x1f];
                    }
                    
                    KeyAniManager.setValue_KeyValueAttr( obj, param4, param5 );
                }
                break;
                case 0x0b:
                    // edit the character of a draw object
                    param1 = runCode[ccur++];
                    // Only objKind 1 objects select a standing character, looked up through
                    // CharacterManager by character_id.
                    if( mDrawObj[param1].objKind == 1 )
                    {
                        curStandChara = CharacterManager.GetGameCharByIndex( ((DrawObj_Cha)mDrawObj[param1]).character_id ).charData;
                    }
                    break;
                case 0x0c:
                    // edit the character of an array draw object
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    
                    // There is no kind check here, so the array element must be a DrawObj_Cha.
                    curStandChara = CharacterManager.GetGameCharByIndex( ((DrawObj_Cha)mDrawObjArray[param1][param2]).character_id ).charData;
                    break;
                case 0x0d:
                {
                    // edit the resource used by a standing character part
                    AniKeyObj_Base      obj;
                    myViewRes           viewRes;
                    int                 res_idx;
                    
                    param1 = runCode[ccur++];
                    param2 = runCode[ccur++];
                    param3 = runCode[ccur++];
                    
                    // Same lookup as the container case, except that attribute 17 indexes resource
                    // list 0 of the current character.
                    obj     = StandingChara.getPartObj_byIndex( curStandChara, param1, ( param2 & 0xe0 ) >> 5, param2 & 0x1f, param3 );
                    res_idx = KeyAniManager.getValue_KeyValueAttr( obj, obj.obj_tick, 17 );
                    viewRes = curStandChara.resList[0][res_idx];
                    if( viewRes.res_kind == 1 )
                    {
                        curEditAniContainer = (AniContainer) viewRes;
                    }
                    else if( viewRes.res_kind == 2 )
                    {
                        curStandChara   = (StandingChara) viewRes;
                    }
                }
                break;
                default:
                    break;
                }                                  
            }
            break;
            default:
                break;
            }
        }
        
        // Saving the cursor lets the next frame continue from where this run stopped; after a wait
        // or a stop it points just past that instruction.
        if( end_step == 1 )
        {
            // main
            curScriptInstance_.codeOffset_main = ccur;
        }
        else
        {
            // update 
            curScriptInstance_.codeOffset_update    = ccur;
        }
    }
       
    /** Evaluates a condition; when it holds, the following 3-byte jump is skipped.
     * @param ucmd condition code
     */     
    public void
    scriptIFProc( int ucmd )
    {
        int             nRet;
        int             if_com_1 = 0;
        int             if_com_2 = 0;

        nRet            = 0;

        // Sub-codes below 0x30 test flags; the rest compare two integer operands.
        if( ( ucmd & 0xf0 ) < 0x30 )
        {
            switch( ucmd & 0xf0 )
            {
            // flag set
            case 0x00 :
            case 0x01 :
                // Any nonzero flag counts as set.
                if( getFlgs( FLGS_INDEX() ) )
                {
                    nRet = 3;
                }
                break;

            // flag == flag
            case 0x10 :
                // Compares truth values, so flags holding 1 and 5 count as equal.
                if( getFlgs( FLGS_INDEX() ) == getFlgs( FLGS_INDEX() ) )
                {
                    nRet = 3;
                }
                break;

            // flag == const
            case 0x20 :
                // Both sides reduce to 0 or 1, so a flag of 2 compared with constant 1 holds.
                if( ( getFlgsNum( FLGS_INDEX() ) == 0 ? 0 : 1 ) == ( getConstNum() == 0 ? 0 : 1 ) )
                {
                    nRet = 3;
                }
                break;
            default:
                break;
            }
        }
        else
        {
            switch( ucmd & 0xf0 )
            {
            case 0x30 : // counter, const
                if_com_1 = getCounter( COUNTS_INDEX() );
                if_com_2 = getConstNum();
                break;
            case 0x40 : // counter, counter
                if_com_1 = getCounter( COUNTS_INDEX() );
                if_com_2 = getCounter( COUNTS_INDEX() );
                break;
            case 0x50 : // input, const
                if_com_1 = getInParam();
                if_com_2 = getConstNum();
                break;
            case 0x60 : // input, counter
                if_com_1 = getInParam();
                if_com_2 = getCounter( COUNTS_INDEX() );
                break;
            case 0x70 : // input, input
                if_com_1 = getInParam();
                if_com_2 = getInParam();
                break;
            // Sub-codes 0x80 and above are negative ints here; they read no operands and compare 0
            // with 0, so only ==, <= and >= hold.
            default:
                break;
            }

            // The low three bits choose the comparison: 0 ==, 1 !=, 2 <, 3 <=, 4 >, 5 >=. Values 6
            // and 7 never hold.
            switch( ucmd & 0x07 )
            {
            case 0 :
                if( if_com_1 == if_com_2 )
                {
                    nRet = 3;
                }
                break;
            case 1 :
                if( if_com_1 != if_com_2 )
                {
                    nRet = 3;
                }
                break;
            case 2 :
                if( if_com_1 < if_com_2 )
                {
                    nRet = 3;
                }
                break;
            case 3 :
                if( if_com_1 <= if_com_2 )
                {
                    nRet = 3;
                }
                break;
            case 4 :
                if( if_com_1 > if_com_2 )
                {
                    nRet = 3;
                }
                break;
            case 5 :
                if( if_com_1 >= if_com_2 )
                {
                    nRet = 3;
                }
                break;
            default:
                break;
            }
        }

        // ccur already points past the condition's operands, so the skip is measured from there.
        ccur    = ccur + nRet;
    }
    
    /** Copies a script string into the buffer, expanding embedded values.
     * @param listString target buffer
     * @param bAdd true: append to the existing string
     * @return string length
     */  
    public int
    setScriptString( byte[] listString, boolean bAdd )
    {
        int                     nPos    = 0;
        int                     nLen;

        // Appending starts at the length that ClbUtil.strlen reports, and the return value counts
        // the whole string, not only the added part.
        if( bAdd )
        {
            nPos    = ClbUtil.strlen( listString );
        }

        // Java reads ccur before the increment, so nLen is the length byte's position plus the
        // length. A length byte 5 at offset 10 gives nLen 15, and bytes 11 to 15 are processed.
        nLen    = ccur + runCode[ccur++];
        while( ccur <= nLen )
        {
            byte cTemp;

            cTemp   = runCode[ccur++];

            // '%' introduces an embedded value
            if( cTemp == 0x25 )
            {
                if( runCode[ccur] == 0x64 )
                {
                    // %d: counter value
                    int     tInt;

                    // The two bytes after 'd' are a little-endian counter index, so 'd' 0A 00
                    // reads counter 10. The 'd' and both index bytes count toward the length.
                    tInt    = getCounter( ( runCode[ccur + 1] & 0xff ) | ( ( runCode[ccur + 2] & 0xff ) << 8 ) );
                    // AddNumberToString writes the number at nPos, and its return value moves nPos
                    // past the digits.
                    nPos   += ClbUtil.AddNumberToString( listString, nPos, tInt );
                    ccur   += 3;
                    continue;
                }
                if( runCode[ccur] == 0x73 )
                {
                    getCounter( ( runCode[ccur + 1] & 0xff ) | ( ( runCode[ccur + 2] & 0xff ) << 8 ) );
                    ccur   += 3;
                    continue;
                }
                if( runCode[ccur] == 0x70 )
                {
                    getInParamString( inparamString );
                }
            }

            // Ordinary bytes are copied unchanged and no terminator is written, so callers must
            // use the returned length.
            listString[nPos++] = cTemp;
        }

        return nPos;
    }
    
    public void 
    setScriptEffect()
    {
        switch( runCode[ccur++] )
        {
        default:
            break;
        }
    }
    
    public int
    getInParamString( byte[] listString )
    {
        int                 nRet;

        nRet    = 0;
        
        return nRet;
    }
    
    /** Requests a change to the given scene.
     * @param sceneId: scene id
     * @return true */
    public boolean
    LoadScene( int sceneId, int type )
    {
        Applet.postScreenChange( sceneId, 0, 1, 0 );
        return true;
    }
    
    /** Loads an animation container and makes it the edited one.
     * @param aniId: animation id
     * @return true: success false: failure */
    public boolean
    LoadAniObj( int aniId )
    {
        boolean ret;

        // The previous load is released through ClbLoader with the shared image table before a new
        // one is created.
        if( load_AniContainer != null )
        {
            ClbLoader.DeleteAniContainer( load_AniContainer, ResourceManager.imgResHashTable );
            load_AniContainer = null;
        }
        
        load_AniContainer = ClbLoader.CreateAniContainer( aniId, ResourceManager.imgResHashTable );

        if( load_AniContainer == null )
        {
            ret = false;    
        }
        else
        {
            // Only a successful load replaces the animation edit target.
            curEditAniContainer = load_AniContainer;
            ret = true;
        }

        return ret;
    }
    
    /** Sets the speech object for all of its lines.
     * @param speech_obj: speech object
     * @return true */
    public boolean
    SetFileSpeechObj( SceneSpeech speech_obj )
    {
        return SetFileSpeechObj( speech_obj, 0, speech_obj.line_total );
    }
    
    /** Sets the speech object and forces the given lines.
     * @param speech_obj: speech object
     * @return true */
    public boolean
    SetFileSpeechObj( SceneSpeech speech_obj, int line_start, int line_end )
    {
        load_FileSpeechobj  = null;
        
        curFileSpeechObj = null;
        
        // When the current speech object came from a slot (kind 1), the edit container is deleted
        // before the new speech object is set.
        if( fileSpeechObjKind == 1 )
        {
            if( curEditAniContainer != null )
            {
                cons.SAFE_DELETE_ANICONTAINER( curEditAniContainer );
                curEditAniContainer = null;
            }
        }
        
        load_FileSpeechobj = speech_obj;
        
        curFileSpeechObj = speech_obj;
        // The given object counts as kind 0 from now on.
        fileSpeechObjKind = 0;
        
        ForceSpeechLine( line_start, line_end );
        
        return true;
    }
    
    public void
    StartSpeech()
    {
        curFileSpeechObj.StartSpeech();
    }
    
    public void
    EndSpeech()
    {
        // Ends the speech and clears all forcing state so ScriptObjectProc stops servicing it.
        curFileSpeechObj.EndSpeech( true );
        
        forceSpeechLine_End = 0;
        bForceSpeechLine    = false;
        bMsgFlg = false;
    }
    
    
    /** Shows the given speech lines before the script continues.
     * @param line_start: first line
     * @param line_end: last line
     */    
    public void
    ForceSpeechLine( int line_start, int line_end )
    {
        if( curFileSpeechObj != null )
        {
            if( line_start < curFileSpeechObj.line_total
                && line_start != curFileSpeechObj.line_cur )
            {
                if( line_end >= curFileSpeechObj.line_total )
                {
                    // For example, a total of 10 lines with end 10 becomes 9.
                    line_end = (curFileSpeechObj.line_total - 1);
                }

                // If SetLine fails, the force state is left unchanged.
                if( curFileSpeechObj.SetLine( line_start ) )
                {
                    forceSpeechLine_End = line_end;

                    bForceSpeechLine    = true;
                    bMsgFlg = true;
                    
                    // Marks the line as not yet revealed, so the first key press completes it
                    // rather than advancing.
                    curFileSpeechObj.bSpeechDone = false;
                    curFileSpeechObj.speechState = 0;
                }
            }
        }
    }
   
    /** Reads an input parameter id from the code and returns its value.
     */
    public int
    getInParam()
    {
        int                     idCount;
        int                     ret = 0;

        // The id byte is read unsigned, so ids 160 to 169 come from bytes 0xA0 to 0xA9.
        idCount = runCode[ccur++] & 0xff;

        switch( idCount )
        {
        case 0:
            ret = Applet.soundVolume;
            break;
        case 1:
            ret = Applet.refreshIndex;
            break;
        case 2:
            ret = ClbSound.getVibration();
            break;
        case 16:
        case 17:
        {
            int             templ;

            // Ids 16 and 17 read a key byte. 0xFF returns the raw keyInput value; any other key
            // returns 1 when pressed and 0 otherwise.
            templ   = runCode[ccur++] & 0xff;
            if( templ == 0xff )
            {
                ret = Applet.keyInput;
            }
            else if( Applet.KeyPressCheck( templ ) )
            {
                ret = 1;
            }
            else
            {
                ret = 0;
            }
        }
        break;
        case 18:
            if( Applet.keyInput != 0 )
            {
                ret = 1;
            }
            else
            {
                ret = 0;
            }
            break;
        case 33:
            ret = scriptRunType;
            break;
        case 34:
            // Ids 34 and 35 need a current canvas instance.
            ret = curScriptInstanceCanvas.scriptRunType;
            break;
        case 35:
            ret = curScriptInstanceCanvas.scriptWaitTime;
            break;
        case 48:
            // Id 48 wraps a factor operand: a kind byte plus its value.
            ret = getFactorIntNext( runCode[ccur++] & 0xff );
            break;
        // speech state
        case 160:
            // Ids 160 to 169 read the current speech object, which must be set.
            if( curFileSpeechObj.bSpeechDone )
            {
                ret = 1;
            }
            else
            {
                ret = 0;
            }
            break;
        case 161:
            ret = curFileSpeechObj.line_cur;
            break;
        case 162:
            ret = curFileSpeechObj.line_total;
            break;
        case 163:
            ret = curFileSpeechObj.line_tick;
            break;
        case 164:
            ret = curFileSpeechObj.speechWordPos;
            break;
        case 165:
            ret = curFileSpeechObj.speechWordLen;
            break;
        case 166:
            ret = curFileSpeechObj.speechState;
            break;
        case 167:
            ret = curFileSpeechObj.speechState_tick;
            break;
        case 168:
            ret = curFileSpeechObj.curSpeechChara;
            break;
        case 169:
            ret = curFileSpeechObj.speechCharaFace;
            break;
         default:
             ret = 0;
             break;
        }
        
        return ret;
    }
    
    /** Reads an input parameter id and a value from the code and sets it.
     */    
    public void 
    setInParam()
    {
        int                     idCount;
        int                     val;

         // Operands are the id byte, then a factor operand that gives the value.
         idCount = runCode[ccur++] & 0xff;
         val     = getFactorIntNext( runCode[ccur++] & 0xff );

         switch( idCount )
         {
         case 0:
             Applet.soundVolume = val;
             break;
         case 1:
             Applet.refreshIndex = val;
             break;
         case 2:
             ClbSound.setVibration( val );
             break;
         case 16:
         case 17:
         {
             int templ;

             templ   = val;
             // For keys, 0xFF is written straight into keyInput and keyInput_ctrl. Any other value
             // posts event 100 with the key, the same event that script event op 100 sends.
             if( templ == 0xff )
             {
                 Applet.keyInput       = 0xff;
                 Applet.keyInput_ctrl  = 0xff;
             }
             else
             {
                 Applet.postSendEvent( 100, templ, 0, 0, 0, null );
             }
         }
         break;
         default:
             break;
         }
    }
    
    /** Reads a draw object reference and attribute kind and returns the attribute.
     */  
    public int
    getScriptDrawObjAttr()
    {
        int                             ret;
        int                             obj_kind;
        int                             arr_index;
        int                             obj_index;
        int                             work_kind;

        ret         = 0;
        arr_index   = 0;

        // Bit 1 of the kind byte selects an array element, given by an array byte and a 16-bit
        // index.
        obj_kind        = runCode[ccur++] & 0xff;

        if( ( obj_kind & 0x02 ) == 0x00 )
        {
            obj_index   = DRAWOBJ_INDEX();
        }
        else
        {
            // array object
            obj_index   = runCode[ccur++] & 0xff;
            arr_index   = getShortValue();
        }
        // The attribute kind is itself a factor operand.
        work_kind   = getFactorIntNext( runCode[ccur++] );

        if( ( obj_kind & 0x02 ) == 0x00 )
        {
            ret = getDrawObjAttr( mDrawObj[obj_index], work_kind );
        }
        else
        {
            // high bit set: the array index is taken from a counter
            if( ( 0x8000 & arr_index ) == 0 )
            {
                ret = getDrawObjAttr( mDrawObjArray[obj_index][arr_index], work_kind );
            }
            else
            {
                // Index bytes 05 80 read as the short -32763. Its high bit is set, so masking
                // gives 5 and the element index becomes counter 5's value.
                arr_index &= 0x7fff;
                arr_index = getCounter( arr_index );
                ret = getDrawObjAttr( mDrawObjArray[obj_index][arr_index], work_kind );
            }
        }

        return ret;
    }         
    
    /** Reads a draw object reference, attribute kind and value and sets the attribute.
     */
    public void
    setScriptDrawObjAttr(  boolean status_drawobj )
    {
        int                     arr_index;
        int                     obj_index;
        int                     work_kind;
        int                     work_factor;

        arr_index   = 0;

        // The caller's flag picks the plain or the array form, instead of a kind byte in the code.
        if( !status_drawobj )
        {
            obj_index   = DRAWOBJ_INDEX();
        }
        else
        {
            // array object
            obj_index   = runCode[ccur++];
            arr_index   = getShortValue();
        }
        work_kind   = getFactorIntNext( runCode[ccur++] );

        // The value operand comes after the attribute kind.
        work_factor = getFactorIntNext( runCode[ccur++] );

        if( !status_drawobj )
        {
            setDrawObjAttr( mDrawObj[obj_index], work_kind, work_factor );
        }
        else
        {
            // high bit set: the array index is taken from a counter
            if( ( 0x8000 & arr_index ) == 0 )
            {
                setDrawObjAttr( mDrawObjArray[obj_index][arr_index], work_kind, work_factor );
            }
            else
            {
                arr_index &= 0x7fff;
                arr_index = getCounter( arr_index );
                setDrawObjAttr( mDrawObjArray[obj_index][arr_index], work_kind, work_factor );
            }
        }
    }         

    /** Returns an attribute of a draw object.
     * @param cur_Drawobj: draw object
     * @param type: attribute kind
     * @return attribute value, 0 if unknown
     */
    public int
    getDrawObjAttr( DrawObj cur_Drawobj, int type )
    {
        int                     ret;
        
        ret = 0;

        // Attributes 0 to 4 and 7 to 10 are common to all draw objects. The rest depend on
        // objKind, and the same number can mean different fields: 19 is face_index for characters,
        // palIdnex for images and font_size for text.
        switch( type )
        {
        case 0:
            ret = cur_Drawobj.x;
            break;
        case 1:
            ret = cur_Drawobj.y;
            break;
        case 2:
            ret = cur_Drawobj.z;
            break;
        case 3:
            ret = cur_Drawobj.scale_x;
            break;
        case 4:
            ret = cur_Drawobj.scale_y;
            break;
        case 7:
            ret = cur_Drawobj.visible;
            break;
        case 8:
            ret = cur_Drawobj.pixel_kind;
            break;
        case 9:
            ret = cur_Drawobj.pixel_value;
            break;
        case 10:
            ret = cur_Drawobj.pixel_color;
            break;
        default:
            // The subtypes by objKind, as the casts show, are 0 DrawObj_Obj, 1 DrawObj_Cha, 2
            // DrawObj_Img, 3 DrawObj_Txt and 4 DrawObj_Eff. An attribute the kind lacks returns 0.
            switch( cur_Drawobj.objKind )
            {
            case 0:
                {
                    DrawObj_Obj            norObj;
                    
                    norObj = ( DrawObj_Obj ) cur_Drawobj;
                    switch( type )
                    {
                    case 5:
                        ret = norObj.flip;
                        break;
                    case 42:
                        ret = norObj.wrapIndex;
                        break;
                    }
                }
                break;
            case 1:
            {
                DrawObj_Cha            chaObj;
                
                chaObj = ( DrawObj_Cha ) cur_Drawobj;
                switch( type )
                {
                case 5:
                    ret = chaObj.flip;
                    break;
                case 20:
                    ret = chaObj.cloth_index;
                    break;
                case 19:
                    ret = chaObj.face_index;
                    break;
                case 42:
                    ret = chaObj.motion_index;
                    break;
                case 14:
                    ret = chaObj.effect_index;
                    break;
                case 13:
                    ret = chaObj.accesory_index;
                    break;
                }
            }
            break;
            case 2:
                {
                    DrawObj_Img            imgObj;
                    
                    imgObj = ( DrawObj_Img ) cur_Drawobj;
                    switch( type )
                    {
                    case 5:
                        ret = imgObj.flip;
                        break;
                    case 11:
                        ret = imgObj.anc_x;
                        break;
                    case 12:
                        ret = imgObj.anc_y;
                        break;
                    case 15:
                        ret = imgObj.perspect_h;
                        break;
                    case 16:
                        ret = imgObj.perspect_v;
                        break;
                    case 18:
                        ret = imgObj.imgIndex;
                        break;
                    case 19:
                        ret = imgObj.palIdnex;
                        break;
                    case 20:
                        ret = imgObj.alphaIndex;
                        break;
                    case 21:
                        ret = imgObj.clip_x;
                        break;
                    case 22:
                        ret = imgObj.clip_y;
                        break;
                    case 23:
                        ret = imgObj.clip_width;
                        break;
                    case 24:
                        ret = imgObj.clip_height;
                        break;
                    }
                }
                break;
            case 3:
                {
                    DrawObj_Txt            txtObj;
                    
                    txtObj = ( DrawObj_Txt ) cur_Drawobj;
                    switch( type )
                    {
                    case 19:
                        ret = txtObj.font_size;
                        break;
                    case 20:
                        ret = txtObj.font_style;
                        break;
                    case 21:
                        ret = txtObj.clip_x;
                        break;
                    case 22:
                        ret = txtObj.clip_y;
                        break;
                    case 23:
                        ret = txtObj.clip_width;
                        break;
                    case 24:
                        ret = txtObj.clip_height;
                        break;
                    }
                }
                break;
            case 4:
            {
                DrawObj_Eff            effObj;
                
                effObj = ( DrawObj_Eff ) cur_Drawobj;
                switch( type )
                {
                case 5:
                    ret = effObj.flip;
                    break;
                }
            }
            break;
            }
        }

        return ret;
    }

    /** Sets an attribute of a draw object.
     * @param cur_Drawobj: draw object
     * @param type: attribute kind
     * @param work_factor: value
     */   
    public void
    setDrawObjAttr( DrawObj cur_Drawobj, int type, int work_factor )
    {
        // Values are narrowed to each field's type: short fields keep the low 16 bits (70000
        // becomes 4464) and byte fields the low 8 (300 becomes 44). pixel_color keeps the full
        // int.
        switch( type )
        {
        case 0:
            cur_Drawobj.x = ( short ) work_factor;
            break;
        case 1:
            cur_Drawobj.y = ( short ) work_factor;
            break;
        case 2:
            cur_Drawobj.z = ( short ) work_factor;
            break;
        case 3:
            cur_Drawobj.scale_x = ( short ) work_factor;
            break;
        case 4:
            cur_Drawobj.scale_y = ( short ) work_factor;
            break;
        case 7:
            cur_Drawobj.visible = ( byte ) work_factor;
            break;
        case 8:
            cur_Drawobj.pixel_kind = ( byte ) work_factor;
            break;
        case 9:
            cur_Drawobj.pixel_value = ( byte ) work_factor;
            break;
        case 10:
            cur_Drawobj.pixel_color = work_factor;
            break;
        default:
             // An attribute that the object's kind lacks is ignored.
             switch( cur_Drawobj.objKind )
             {
             case 0:
                 {
                     DrawObj_Obj            norObj;
                     
                     norObj = ( DrawObj_Obj ) cur_Drawobj;
                     switch( type )
                     {
                     case 5:
                         norObj.flip = ( byte ) work_factor;
                         break;
                     case 42:
                         norObj.wrapIndex = ( byte ) work_factor;
                         break;
                     }
                 }
                 break;
             case 1:
                 {
                     DrawObj_Cha            chaObj;
                     
                     chaObj = ( DrawObj_Cha ) cur_Drawobj;
                     
                     switch( type )
                     {
                     case 5:
                         chaObj.flip = ( byte ) work_factor;
                         break;
                     case 20:
                         chaObj.cloth_index = ( byte ) work_factor;
                         break;
                     case 19:
                         chaObj.face_index = ( byte ) work_factor;
                         break;
                     case 42:
                         chaObj.motion_index = ( byte ) work_factor;
                         break;
                     case 14:
                         chaObj.effect_index = ( byte ) work_factor;
                         break;
                     case 13:
                         chaObj.accesory_index = ( byte ) work_factor;
                         break;
                     }
                 }
                 break;
             case 2:
                 {
                     DrawObj_Img            imgObj;
                     
                     imgObj = ( DrawObj_Img ) cur_Drawobj;
                     switch( type )
                     {
                     case 5:
                         imgObj.flip = ( byte ) work_factor;
                         break;
                     case 11:
                         imgObj.anc_x = ( short ) work_factor;
                         break;
                     case 12:
                         imgObj.anc_y = ( short ) work_factor;
                         break;
                     case 15:
                         imgObj.perspect_h = ( short ) work_factor;
                         break;
                     case 16:
                         imgObj.perspect_v = ( short ) work_factor;
                         break;
                     case 18:
                         imgObj.imgIndex = ( short ) work_factor;
                         break;
                     case 19:
                         imgObj.palIdnex = ( byte ) work_factor;
                         break;
                     case 20:
                         imgObj.alphaIndex = ( byte ) work_factor;
                         break;
                     case 21:
                         imgObj.clip_x= ( short ) work_factor;
                         break;
                     case 22:
                         imgObj.clip_y = ( short ) work_factor;
                         break;
                     case 23:
                         imgObj.clip_width = ( short ) work_factor;
                         break;
                     case 24:
                         imgObj.clip_height = ( short ) work_factor;
                         break;
                     }
                 }
                 break;
             case 3:
                 {
                     DrawObj_Txt            txtObj;
                     
                     txtObj = ( DrawObj_Txt ) cur_Drawobj;
                     switch( type )
                     {
                     case 19:
                         txtObj.font_size = ( byte ) work_factor;
                         break;
                     case 20:
                         txtObj.font_style = ( byte ) work_factor;
                         break;
                     case 21:
                         txtObj.clip_x = ( short ) work_factor;
                         break;
                     case 22:
                         txtObj.clip_y = ( short ) work_factor;
                         break;
                     case 23:
                         txtObj.clip_width = ( short ) work_factor;
                         break;
                     case 24:
                         txtObj.clip_height = ( short ) work_factor;
                         break;
                     }
                 }
                 break;
             case 4:
                 {
                     DrawObj_Eff            effObj;
                     
                     effObj = ( DrawObj_Eff ) cur_Drawobj;
                     switch( type )
                     {
                     case 5:
                         effObj.flip = ( byte ) work_factor;
                         break;
                     }
                 }
                 break;
             }
         }
     }
    
    /** Loads a draw object described by the script code.
     * @return true: loaded false: not loaded or already present
     */
    public boolean
    LoadObject()
    {
        int             obj_kind;
        int             obj_index;
        int             res_index;

        // Operands are the load kind, the object slot, a 2-byte resource id, then kind-specific
        // factors.
        obj_kind    = runCode[ccur++];
        obj_index   = DRAWOBJ_INDEX();
        res_index   = getShortValue();

        // Load kinds do not match objKind numbers. Load kind 0 creates an image (objKind 2) and
        // load kind 1 an animation (objKind 0), which is why the checks below compare with 2 and
        // 0.
        switch( obj_kind )
        {
        case 0:
        {
            // image
            myImage         img;

            // A slot already holding the same resource keeps its object and returns false; any
            // other occupant is freed first.
            if( mDrawObj[obj_index] != null )
            {
                if( mDrawObj[obj_index].objKind != 2 )
                {
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
                else
                {
                    DrawObj_Img     imgObj;

                    imgObj = ( DrawObj_Img ) mDrawObj[obj_index];
                    if( imgObj.myImg.id == res_index )
                    {
                        return false;
                    }
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
            }

            // If the image cannot be created, the method returns false and nothing is added.
            img = ClbLoader.CreateImage( res_index, 0, 0, ResourceManager.imgResHashTable );
            if( img == null )
            {
                return false;
            }
            mDrawObj[obj_index] = new DrawObj_Img( img );
            // Position, depth, anchors and visibility follow as factor operands, narrowed to short
            // and byte.
            mDrawObj[obj_index].x = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].z = ( short ) getFactorIntNext( runCode[ccur++] );
            ( ( DrawObj_Img ) mDrawObj[obj_index] ).anc_x = ( short ) getFactorIntNext( runCode[ccur++] );
            ( ( DrawObj_Img ) mDrawObj[obj_index] ).anc_y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].visible = ( byte ) getFactorIntNext( runCode[ccur++] );
        }
        break;
        case 1:
        {
            // animation
            AniContainer    ani;

            if( mDrawObj[obj_index] != null )
            {
                if( mDrawObj[obj_index].objKind != 0 )
                {
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
                else
                {
                    DrawObj_Obj     objObj;

                    objObj = ( DrawObj_Obj ) mDrawObj[obj_index];
                    if( objObj.aniContainer.id == res_index )
                    {
                        return false;
                    }
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
            }

            ani = ClbLoader.CreateAniContainer( res_index, ResourceManager.imgResHashTable );
            if( ani == null )
            {
                return false;
            }
            mDrawObj[obj_index] = new DrawObj_Obj( ani );
            mDrawObj[obj_index].x = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].z = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].visible = ( byte ) getFactorIntNext( runCode[ccur++] );
        }
        break;
        case 2:
        {
            // character
            int             char_kind;

            // The character kind factor is read before the slot check. The object stores only that
            // kind, and the standing character built from the resource is registered with
            // CharacterManager under it.
            char_kind = getFactorIntNext( runCode[ccur++] );
            if( mDrawObj[obj_index] != null )
            {
                if( mDrawObj[obj_index].objKind != obj_kind )
                {
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
                else
                {
                    DrawObj_Obj     objObj;

                    objObj = ( DrawObj_Obj ) mDrawObj[obj_index];
                    if( objObj.aniContainer.id == res_index )
                    {
                        return false;
                    }
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
            }

            mDrawObj[obj_index] = new DrawObj_Cha( char_kind );
            CharacterManager.SetSC( char_kind,
                                    ClbLoader.CreateStandingCharacter( res_index, ResourceManager.imgResHashTable ) );
        }
        break;
        case 3:
        {
            // text
            int             line_index;
            String          str;

            // An occupant of another kind is freed; an existing text object in the slot is simply
            // replaced.
            if( mDrawObj[obj_index] != null && mDrawObj[obj_index].objKind != obj_kind )
            {
                mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                mDrawObj[obj_index] = null;
            }

            line_index = getFactorIntNext( runCode[ccur++] );
            str = ClbLoader.LoadStringLine_RegFile( res_index, line_index );
            if( str == null )
            {
                return false;
            }
            // The second constructor argument is the next factor, read after the line index.
            mDrawObj[obj_index] = new DrawObj_Txt( str, getFactorIntNext( runCode[ccur++] ) );
            mDrawObj[obj_index].x = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].z = ( short ) getFactorIntNext( runCode[ccur++] );
            ( ( DrawObj_Txt ) mDrawObj[obj_index] ).anc_x = ( short ) getFactorIntNext( runCode[ccur++] );
            ( ( DrawObj_Txt ) mDrawObj[obj_index] ).anc_y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].visible = ( byte ) getFactorIntNext( runCode[ccur++] );
        }
        break;
        case 4:
        {
            // effect
            AniContainer    ani;

            if( mDrawObj[obj_index] != null )
            {
                if( mDrawObj[obj_index].objKind != obj_kind )
                {
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
                else
                {
                    DrawObj_Eff     objObj;

                    objObj = ( DrawObj_Eff ) mDrawObj[obj_index];
                    if( objObj.aniContainer.id == res_index )
                    {
                        return false;
                    }
                    mDrawObj[obj_index].FreeData( ResourceManager.imgResHashTable );
                    mDrawObj[obj_index] = null;
                }
            }

            ani = ClbLoader.CreateAniContainer( res_index, ResourceManager.imgResHashTable );
            if( ani == null )
            {
                return false;
            }
            mDrawObj[obj_index] = new DrawObj_Eff( ani );
            mDrawObj[obj_index].x = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].y = ( short ) getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].z = ( short ) getFactorIntNext( runCode[ccur++] );
            // Effects are always created visible, so no visibility operand is read.
            mDrawObj[obj_index].visible = 1;
        }
        break;
        default:
            break;
        }

        // Every load that reaches this point is added to the current canvas's draw list, so
        // LoadObject needs a canvas instance.
        curScriptInstanceCanvas.drawobjManager.Add( mDrawObj[obj_index] );
        return true;
    }

    /** Draws an image directly, reading the draw parameters from the code.
     * @param img: image
     * @param draw_kind: draw kind
     */
    public void
    DrawDirectImage( myImage img, int draw_kind )
    {
        int             dz;
        int             scale_x;
        int             scale_y;
        int             rotate;
        PixelOp         pixelDirect;

        // Depth comes from opval_z and scale starts at 100 percent; the scaled variants replace it
        // below.
        dz          = opval_z;
        scale_x     = 100;
        scale_y     = 100;
        // A new PixelOp per call copies opval_pixel when its kind is nonzero and pixelOp
        // otherwise, so the draw call gets its own copy.
        pixelDirect = new PixelOp();

        if( opval_pixel.kind != 0 )
        {
            pixelDirect.kind    = opval_pixel.kind;
            pixelDirect.value   = opval_pixel.value;
            pixelDirect.color   = opval_pixel.color;
        }
        else
        {
            pixelDirect.kind    = pixelOp.kind;
            pixelDirect.value   = pixelOp.value;
            pixelDirect.color   = pixelOp.color;
        }
        rotate = opval_rotate;

        switch( draw_kind )
        {
        // Kinds n and 100+n share operand layouts; they differ only in how DrawDirect found the
        // image.
        case 0:
        case 100:
        {
            // Positions add opval_x and opval_y to the factor operands.
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            // With a camera view, the point and scale are projected, and the projected values
            // replace them.
            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            // The plain draw is used only when the projection leaves the scale at 100 and no
            // rotation is set.
            if( scale_x == 100 && scale_y == 100 && rotate == 0 )
            {
                Graph.DrawImage( img, dx, dy, imgIdx, pal, alpha, anc_x, anc_y, flip, pixelDirect );
            }
            else
            {
                Graph.DrawImageRotateZoom( img, dx, dy, imgIdx, pal, alpha, scale_x, scale_y, anc_x, anc_y, rotate,
                                           flip, 0, pixelDirect );
            }
        }
        break;
        case 1:
        case 101:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int sx      = getFactorIntNext( runCode[ccur++] );
            int sy      = getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            // Part draws follow the same rule, with the source rectangle passed through unchanged.
            if( scale_x == 100 && scale_y == 100 && rotate == 0 )
            {
                Graph.DrawImagePart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, anc_x, anc_y, flip,
                                     pixelDirect );
            }
            else
            {
                Graph.DrawImageRotateZoomPart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, scale_x, scale_y,
                                               anc_x, anc_y, rotate, flip, 0, pixelDirect );
            }
        }
        break;
        case 2:
        case 102:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            // Scale is the opval scale times the operand over 100: opval 50 with operand 200 gives
            // 100.
            scale_x     = opval_scale_x * getFactorIntNext( runCode[ccur++] ) / 100;
            scale_y     = opval_scale_y * getFactorIntNext( runCode[ccur++] ) / 100;
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            // Scaled kinds switch to rotate-and-zoom only when a rotation is set.
            if( rotate != 0 )
            {
                Graph.DrawImageRotateZoom( img, dx, dy, imgIdx, pal, alpha, scale_x, scale_y, anc_x, anc_y,
                                           rotate, flip, 0, pixelDirect );
            }
            else
            {
                Graph.DrawImageScale( img, dx, dy, imgIdx, pal, alpha, scale_x, scale_y, anc_x, anc_y, flip, 0,
                                      pixelDirect );
            }
        }
        break;
        case 3:
        case 103:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int sx      = getFactorIntNext( runCode[ccur++] );
            int sy      = getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            scale_x     = opval_scale_x * getFactorIntNext( runCode[ccur++] ) / 100;
            scale_y     = opval_scale_y * getFactorIntNext( runCode[ccur++] ) / 100;
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            if( rotate != 0 )
            {
                Graph.DrawImageRotateZoomPart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, scale_x, scale_y,
                                               anc_x, anc_y, rotate, flip, 0, pixelDirect );
            }
            else
            {
                Graph.DrawImageScalePart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, scale_x, scale_y, anc_x,
                                          anc_y, flip, 0, pixelDirect );
            }
        }
        break;
        case 4:
        case 104:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            // Rotation adds the operand to opval_rotate.
            rotate      = opval_rotate + getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            // Rotated kinds add zoom only when the projection changed the scale.
            if( scale_x == 100 && scale_y == 100 )
            {
                Graph.DrawImageRotate( img, dx, dy, imgIdx, pal, alpha, anc_x, anc_y, rotate, flip, 0,
                                       pixelDirect );
            }
            else
            {
                Graph.DrawImageRotateZoom( img, dx, dy, imgIdx, pal, alpha, scale_x, scale_y, anc_x, anc_y, rotate,
                                           flip, 0, pixelDirect );
            }
        }
        break;
        case 5:
        case 105:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int sx      = getFactorIntNext( runCode[ccur++] );
            int sy      = getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            rotate      = opval_rotate + getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            if( scale_x == 100 && scale_y == 100 )
            {
                Graph.DrawImageRotatePart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, anc_x, anc_y, rotate,
                                           flip, 0, pixelDirect );
            }
            else
            {
                Graph.DrawImageRotateZoomPart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, scale_x, scale_y,
                                               anc_x, anc_y, rotate, flip, 0, pixelDirect );
            }
        }
        break;
        case 6:
        case 106:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            scale_x     = opval_scale_x * getFactorIntNext( runCode[ccur++] ) / 100;
            scale_y     = opval_scale_y * getFactorIntNext( runCode[ccur++] ) / 100;
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            rotate      = opval_rotate + getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            // Kinds 6 and 7 always use rotate-and-zoom.
            Graph.DrawImageRotateZoom( img, dx, dy, imgIdx, pal, alpha, scale_x, scale_y, anc_x, anc_y, rotate,
                                       flip, 0, pixelDirect );
        }
        break;
        case 7:
        case 107:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int sx      = getFactorIntNext( runCode[ccur++] );
            int sy      = getFactorIntNext( runCode[ccur++] );
            int imgIdx  = getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            int alpha   = getFactorIntNext( runCode[ccur++] );
            scale_x     = opval_scale_x * getFactorIntNext( runCode[ccur++] ) / 100;
            scale_y     = opval_scale_y * getFactorIntNext( runCode[ccur++] ) / 100;
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            rotate      = opval_rotate + getFactorIntNext( runCode[ccur++] );
            int flip    = getFactorIntNext( runCode[ccur++] );

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            Graph.DrawImageRotateZoomPart( img, dx, dy, sw, sh, sx, sy, imgIdx, pal, alpha, scale_x, scale_y,
                                           anc_x, anc_y, rotate, flip, 0, pixelDirect );
        }
        break;
        case 8:
        case 108:
        {
            // number
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int pal     = getFactorIntNext( runCode[ccur++] );
            // Number kinds take rotation from the operand alone, and the last operand becomes a
            // boolean.
            rotate      = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            boolean z   = getFactorIntNext( runCode[ccur++] ) != 0;

            if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
            {
                curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
                dx      = curFileSpeechObj.cameraView.last_frustum_x;
                dy      = curFileSpeechObj.cameraView.last_frustum_y;
                int last_frustum_scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
                int last_frustum_scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
            }
            Graph.DrawNum( img, dx, dy, pal, rotate, anc_x, anc_y, sw, z );
        }
        break;
        default:
            break;
        }
    }

    /** Draws an animation directly, reading the draw parameters from the code.
     * @param ani: animation container
     */
    public int
    DrawDirectAni( AniContainer ani )
    {
        int             dx;
        int             dy;
        int             dz;
        int             scale_x;
        int             scale_y;
        int             rotate;
        int             flip;
        int             pixel_kind;
        int             pixel_val;
        long            pixel_color;

        // The container is updated before its operands are read, so it advances once for each
        // direct draw.
        AniContainer.Update( ani );

        dx      = opval_x + getFactorIntNext( runCode[ccur++] );
        dy      = opval_y + getFactorIntNext( runCode[ccur++] );
        dz      = opval_z + getFactorIntNext( runCode[ccur++] );
        // Scale follows the same percentage rule as images, and depth adds opval_z here.
        scale_x = opval_scale_x * getFactorIntNext( runCode[ccur++] ) / 100;
        scale_y = opval_scale_y * getFactorIntNext( runCode[ccur++] ) / 100;
        rotate  = getFactorIntNext( runCode[ccur++] );
        flip    = getFactorIntNext( runCode[ccur++] );
        // unused operands
        getFactorIntNext( runCode[ccur++] );
        getFactorIntNext( runCode[ccur++] );
        getFactorIntNext( runCode[ccur++] );

        if( opval_pixel.kind != 0 )
        {
            pixel_kind  = opval_pixel.kind;
            pixel_val   = opval_pixel.value;
            pixel_color = opval_pixel.color;
        }
        else
        {
            pixel_kind  = pixelOp.kind;
            pixel_val   = pixelOp.value;
            pixel_color = pixelOp.color;
        }

        // Rotation is combined with opval_rotate through cons.ROTATE_RESULT rather than added
        // directly.
        rotate = cons.ROTATE_RESULT( rotate, opval_rotate );

        if( curFileSpeechObj != null && curFileSpeechObj.cameraView != null )
        {
            curFileSpeechObj.cameraView.CameraFrustum_xyz( dx, dy, scale_x, scale_y, dz, dz );
            dx      = curFileSpeechObj.cameraView.last_frustum_x;
            dy      = curFileSpeechObj.cameraView.last_frustum_y;
            scale_x = curFileSpeechObj.cameraView.last_frustum_scale_x;
            scale_y = curFileSpeechObj.cameraView.last_frustum_scale_y;
        }

        // Painted at the container's tick; the result goes back to DrawDirect as its return value.
        return KeyAniManager.Paint_OP_Container_Ani( ani, ani.tick, dx, dy, dz, scale_x, scale_y, rotate, flip,
                                                     pixel_kind, pixel_val, pixel_color );
    }

    /** Draws shapes, text, resource animations and draw objects directly.
     * @param draw_kind: draw kind
     */
    public int
    DrawDirectEtc( int draw_kind )
    {
        PixelOp         pixelDirect;

        pixelDirect = new PixelOp();
        if( opval_pixel.kind != 0 )
        {
            pixelDirect.kind    = opval_pixel.kind;
            pixelDirect.value   = opval_pixel.value;
            pixelDirect.color   = opval_pixel.color;
        }
        else
        {
            pixelDirect.kind    = pixelOp.kind;
            pixelDirect.value   = pixelOp.value;
            pixelDirect.color   = pixelOp.color;
        }

        switch( draw_kind )
        {
        case 9:
        {
            AniContainer    ani;

            // Kind 9 takes a script resource index byte and expects an animation container there.
            // A missing resource draws nothing and returns 0.
            ani = ( AniContainer ) getDirectDrawRes( runCode[ccur++] );
            return ani == null ? 0 : DrawDirectAni( ani );
        }
        case 10:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            // FillRect and DrawRect take no pixel effect; the _Ex variants receive pixelDirect.
            Graph.FillRect( dx, dy, sw, sh, anc_x, anc_y );
        }
        break;
        case 11:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int round   = getFactorIntNext( runCode[ccur++] );
            Graph.FillRect_Ex( dx, dy, sw, sh, anc_x, anc_y, round, pixelDirect );
        }
        break;
        case 12:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            Graph.DrawRect( dx, dy, sw, sh, anc_x, anc_y );
        }
        break;
        case 13:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sw      = getFactorIntNext( runCode[ccur++] );
            int sh      = getFactorIntNext( runCode[ccur++] );
            int anc_x   = getFactorIntNext( runCode[ccur++] );
            int anc_y   = getFactorIntNext( runCode[ccur++] );
            int round   = getFactorIntNext( runCode[ccur++] );
            int depth   = getFactorIntNext( runCode[ccur++] );
            Graph.DrawRect_Ex( dx, dy, sw, sh, anc_x, anc_y, round, depth, pixelDirect );
        }
        break;
        case 14:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            // Both end points get the opval offset.
            int sx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int sy      = opval_y + getFactorIntNext( runCode[ccur++] );
            Graph.DrawLine( dx, dy, sx, sy );
        }
        break;
        case 15:
        {
            int dx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int dy      = opval_y + getFactorIntNext( runCode[ccur++] );
            int sx      = opval_x + getFactorIntNext( runCode[ccur++] );
            int sy      = opval_y + getFactorIntNext( runCode[ccur++] );
            Graph.DrawLine_Ex( dx, dy, sx, sy );
        }
        break;
        case 16:
        {
            // text
            int         strLen;
            String      str = "";

            // For text, the string operand comes first, then x and y factors (plus the opval
            // offsets) and two more factors passed to DrawString_Simple.
            strLen = setScriptString( load_str_byte, false );
            try
            {
                str = new String( load_str_byte, 0, strLen, cons.encodingChar );
            }
            catch( Exception e )
            {
            }
            ClbTextData.DrawString_Simple( str, opval_x + getFactorIntNext( runCode[ccur++] & 0xff ),
                                           opval_y + getFactorIntNext( runCode[ccur++] & 0xff ),
                                           getFactorIntNext( runCode[ccur++] & 0xff ), getFactorIntNext( runCode[ccur++] & 0xff ) );
        }
        break;
        case 17:
        {
            // draw object
            int obj_index   = DRAWOBJ_INDEX();
            // Object draws use the factor position as given, without opval offsets.
            int dx          = getFactorIntNext( runCode[ccur++] );
            int dy          = getFactorIntNext( runCode[ccur++] );
            mDrawObj[obj_index].paint_xy( dx, dy, pixelDirect );
        }
        break;
        case 18:
        {
            // array draw object
            int arr_no      = runCode[ccur++];
            int arr_pos     = runCode[ccur++];
            int dx          = getFactorIntNext( runCode[ccur++] );
            int dy          = getFactorIntNext( runCode[ccur++] );
            // Array elements are named by two signed bytes, and the element must be loaded.
            mDrawObjArray[arr_no][arr_pos].paint_xy( dx, dy, pixelDirect );
        }
        break;
        default:
            break;
        }

        return 0;
    }

    /** Executes a direct draw command.
     */
    public int
    DrawDirect()
    {
        int             ret = 0;
        int             draw_kind;

        // Kind ranges: below 9 an image from the code's resource list by index byte, 9 to 99
        // handled by DrawDirectEtc, 100 to 108 an image by resource id, and 109 an animation by
        // id. A kind byte of 0x80 or more is negative and takes the first branch.
        draw_kind = runCode[ccur++];
        if( draw_kind < 9 )
        {
            // script resource image
            myImage img = ( myImage ) getDirectDrawRes( runCode[ccur++] );
            if( img != null )
            {
                DrawDirectImage( img, draw_kind );
            }
        }
        else if( draw_kind >= 100 )
        {
            // resource by id
            if( draw_kind < 109 )
            {
                // CheckLoad_MyViewResourceById loads or reuses the resource by id through the
                // shared image table. The factor operand is consumed even when the result is null.
                myImage img = ( myImage ) ClbLoader.CheckLoad_MyViewResourceById( getFactorIntNext( runCode[ccur++] ),
                                                                                ResourceManager.imgResHashTable );
                if( img != null )
                {
                    DrawDirectImage( img, draw_kind );
                }
            }
            else if( draw_kind == 109 )
            {
                AniContainer ani = ( AniContainer ) ClbLoader.CheckLoad_MyViewResourceById( getFactorIntNext( runCode[ccur++] ),
                                                                                          ResourceManager.imgResHashTable );
                if( ani != null )
                {
                    ret = DrawDirectAni( ani );
                }
            }
        }
        else
        {
            // Only animation draws return a nonzero value from DrawDirectEtc; the other kinds
            // return 0.
            ret = DrawDirectEtc( draw_kind );
        }

        return ret;
    }
    
     public int              screen_effect;
     public int              screen_effect_tick;

}
