/*
 * Static game helpers: XOR masking of stored numbers with key bytes, a shared 48-bit linear
 * congruential random generator, date and digit arithmetic, byte-order packing, small sorts and
 * searches, point-in-rectangle and point-in-polygon tests, and string and path handling. All
 * methods are static and mostly independent. The masking routines build on
 * writeShort/writeInt/writeLong and readShort/readInt/readLong, which lay values out
 * little-endian. The random helpers share the static seed, which init sets from the clock and the
 * constructor resets again, so all callers draw from one sequence. Some helpers read shared
 * constants and scratch fields from cons.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elderen.game.puzanimalch.egame.cons;

import java.io.File;
import java.util.Calendar;

public class ClbUtil 
{
    
    /**
     * Creating an instance only reseeds the shared generator; every helper is static, so no
     * instance state exists.
     */
    public ClbUtil() {
        init();
    }
    /**
     * Until this runs, seed keeps Java's default of 0, so Rand and Rand_2 would repeat the same
     * sequence on every launch.
     */
    public static void init() {
        seed = System.currentTimeMillis();
    }
     
    
    
    
    /**
     * Masking is a plain XOR with the key byte at the same index, so one call both masks and
     * unmasks; the key must be at least as long as the highest index used.
     */
    public static byte GetUnpackCipherByArrayIndex(byte[] key, byte[] array, int index) {
        byte value = (byte)(array[index] ^ key[index]);
        return value;
    }
    /**
     * Unmasks two bytes at index and index+1 with the matching key bytes, then reads them as a
     * little-endian signed short; the Set...2 method writes this layout.
     */
    public static short GetUnpackCipherByArrayIndex2(byte[] key, byte[] array, int index) {
        byte[] arrs = new byte[2];
        for (int i = 0; i < 2; i++)
            arrs[i] = (byte)(array[index + i] ^ key[index + i]);
        
        short value = ClbUtil.readShort(arrs, 0);
        
        return value;
    }
    /**
     * Four-byte version of the above: bytes index..index+3 are XORed with key index..index+3 and
     * read little-endian, so pack and unpack must use the same index.
     */
    public static int GetUnpackCipherByArrayIndex4(byte[] key, byte[] array, int index) {
        byte[] arrs = new byte[4];
        for (int i = 0; i < 4; i++)
            arrs[i] = (byte)(array[index + i] ^ key[index + i]);
        
        int value = ClbUtil.readInt(arrs, 0);
        
        return value;
    }
    /**
     * Only the low 8 bits of key[index] ^ value survive the byte cast, so values outside -128..255
     * lose their upper bits.
     */
    public static void SetPackCipherByArrayIndex(byte[] key, byte[] array, int index, int value) {
        array[index] = (byte)(key[index] ^ value);
    }
    /**
     * Splits value into two little-endian bytes and masks each with the key byte at the same array
     * position, the exact inverse of GetUnpackCipherByArrayIndex2.
     */
    public static void SetPackCipherByArrayIndex2(byte[] key, byte[] array, int index, int value) {
        byte[] in_arrs = new byte[2];
        ClbUtil.writeShort(value,  in_arrs, 0);
        
        for (int i = 0; i < 2; i++)
            array[index + i] = (byte)(in_arrs[i] ^ key[index + i]);
    }
    /**
     * Same as the two-byte version but for all four bytes of an int; GetUnpackCipherByArrayIndex4
     * with the same key and index restores value.
     */
    public static void SetPackCipherByArrayIndex4(byte[] key, byte[] array, int index, int value) {
        byte[] in_arrs = new byte[4];
        ClbUtil.writeInt(value,  in_arrs, 0);
        
        for (int i = 0; i < 4; i++)
            array[index + i] = (byte)(in_arrs[i] ^ key[index + i]);
    }
    /**
     * Fills array[start, start+len) with value masked by each position's own key byte, so the
     * stored bytes differ per cell even though the plain value is the same.
     */
    public static void PackCipherArrayMemset(byte[] key, byte[]  array, int value, int start, int len) {
        for (int i = start; i < start + len; i++)
            array[i] = (byte)(key[i] ^ value);
    }
    /**
     * The byte key is sign-extended before the XOR, so a key byte of 0x80 flips the upper bits
     * too; the setter extends the same way, so the round trip still holds.
     */
    public static short GetUnpackCipherByShortArrayIndex(byte[] key, short[] array, int index) {
        short value = (short)(array[index] ^ key[index]);
        return value;
    }
    public static void SetPackCipherByShortArrayIndex(byte[] key, short[] array, int index, int value) {
        array[index] = (short)(key[index] ^ value);
    }
    /**
     * Masks src elements into dst; the key is indexed by the destination position, so later reads
     * must use dst indices, not src ones.
     */
    public static void SetPackCipherByShortArrayToShortArray(byte[] key, short[] dst_array, int dst_start, short[] src_array, int src_start, int len) {
        for (int i = 0; i < len; i++)
            dst_array[i + dst_start] = (short)(src_array[i + src_start] ^ key[i + dst_start]);
    }
    public static void PackCipherShortArrayMemset(byte[] key, short[] array, int value, int start, int len) {
        for (int i = start; i < start + len; i++)
            array[i] = (short)(key[i] ^ value);
    }
    /**
     * The key byte sign-extends to 32 bits, so negative key bytes flip the whole upper part of the
     * int; the matching setter does the same, keeping values reversible.
     */
    public static int GetUnpackCipherByIntArrayIndex(byte[] key, int[] array, int index) {
        int value = array[index] ^ key[index];
        return value;
    }
    public static void SetPackCipherByIntArrayIndex(byte[] key, int[] array, int index, int value) {
        array[index] = key[index] ^ value;
    }
    /**
     * Copies len ints from src into dst, masking each with the key byte at its destination index.
     */
    public static void SetPackCipherByIntArrayToIntArray(byte[] key, int[] dst_array, int dst_start, int[] src_array, int src_start, int len) {
        for (int i = 0; i < len; i++)
            dst_array[i + dst_start] = src_array[i + src_start] ^ key[i + dst_start];
    }
    /**
     * Fills the int range with value masked per position; the same sign-extension rule as the
     * single-element setter applies.
     */
    public static void PackCipherIntArrayMemset(byte[] key, int[] array, int value, int start, int len) {
        for (int i = start; i < start + len; i++)
            array[i] = key[i] ^ value;
    }
    
    
    
    
    
    public static long GetUnpackCipherByLongArrayIndex(byte[] key, long[] array, int index) {
        long value = (int)(array[index] ^ key[index]);
        return value;
    }
    /**
     * The int value widens to long and the key byte sign-extends to long before the XOR.
     */
    public static void SetPackCipherByLongArrayIndex(byte[] key, long[] array, int index, int value) {
        array[index] = key[index] ^ value;
    }
    /**
     * Despite the name, both arrays are long[]; each destination cell is masked with the key byte
     * at its destination index.
     */
    public static void SetPackCipherByLongArrayToIntArray(byte[] key, long[] dst_array, int dst_start, long[] src_array, int src_start, int len) {
        for (int i = 0; i < len; i++)
            dst_array[i + dst_start] = src_array[i + src_start] ^ key[i + dst_start];
    }
    public static void PackCipherLongArrayMemset(byte[] key, long[] array, int value, int start, int len) {
        for (int i = start; i < start + len; i++)
            array[i] = key[i] ^ value;
    }
    
    
    
    /**
     * Writes the long as 8 little-endian bytes, XORs byte i with key[i], and reads the result
     * back; the key needs at least 8 bytes, and this is the same operation as PackValueCipher.
     */
    public static long GetUnpackValueCipher(byte[] key, long inVal) {
        
        byte[] in_arrs = new byte[8];
        byte[] out_arrs = new byte[8];
        
        ClbUtil.writeLong(inVal, in_arrs, 0);
        for (int i = 0; i < 8; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readLong(out_arrs, 0);
    }
    /**
     * Int variant using key[0..3]; for example with key bytes all 0x01, the value 0 becomes
     * 0x01010101 and turns back to 0 when passed through again.
     */
    public static int GetUnpackValueCipher(byte[] key, int inVal) {
        
        byte[] in_arrs = new byte[4];
        byte[] out_arrs = new byte[4];
        
        ClbUtil.writeInt(inVal, in_arrs, 0);
        for (int i = 0; i < 4; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readInt(out_arrs, 0);
    }
    /**
     * Short variant using only key[0] and key[1]; the result is read back as a signed short.
     */
    public static short GetUnpackValueCipher(byte[] key, short inVal) {
        
        byte[] in_arrs = new byte[2];
        byte[] out_arrs = new byte[2];
        
        ClbUtil.writeShort(inVal, in_arrs, 0);
        for (int i = 0; i < 2; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readShort(out_arrs, 0);
    }
    /**
     * Only key[0] is used for a single byte.
     */
    public static byte GetUnpackValueCipher(byte[] key, byte inVal) {
        byte outValue = (byte)(key[0] ^ inVal);
        return outValue;
    }
    /**
     * Identical steps to GetUnpackValueCipher(long) because XOR is its own inverse; the two names
     * only mark the direction of use.
     */
    public static long PackValueCipher(byte[] key, long inVal) {
        
        byte[] in_arrs = new byte[8];
        byte[] out_arrs = new byte[8];
        
        ClbUtil.writeLong(inVal, in_arrs, 0);
        for (int i = 0; i < 8; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readLong(out_arrs, 0);
    }
    public static int PackValueCipher(byte[] key, int inVal) {
        
        byte[] in_arrs = new byte[4];
        byte[] out_arrs = new byte[4];
        
        ClbUtil.writeInt(inVal, in_arrs, 0);
        for (int i = 0; i < 4; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readInt(out_arrs, 0);
    }
    public static short PackValueCipher(byte[] key, short inVal) {
        byte[] in_arrs = new byte[2];
        byte[] out_arrs = new byte[2];
        
        ClbUtil.writeShort(inVal, in_arrs, 0);
        for (int i = 0; i < 2; i++)
            out_arrs[i] = (byte)(in_arrs[i] ^ key[i]);
        
        return ClbUtil.readShort(out_arrs, 0);
    }
    
    public static byte PackValueCipher(byte[] key, byte inVal) {
        byte outValue = (byte)(key[0] ^ inVal);
        return outValue;
    }
    /**
     * Unmasks, adds, and remasks in one step, so the plain value never stays in a field; long
     * addition wraps on overflow.
     */
    public static long AddValuePackValueCipher(byte[] key, long packValue,  long addvalue) {
        long outValue = PackValueCipher(key, GetUnpackValueCipher(key, packValue) + addvalue);
        return outValue;
    }
    /**
     * Int addition wraps silently, so a masked counter near Integer.MAX_VALUE goes negative after
     * unmasking.
     */
    public static int AddValuePackValueCipher(byte[] key, int packValue,  int addvalue) {
        int outValue = PackValueCipher(key, GetUnpackValueCipher(key, packValue) + addvalue);
        return outValue;
    }
    /**
     * The short plus short sum is an int, so the int overload of PackValueCipher runs and XORs the
     * low two bytes with key[0] and key[1]; after the cast this matches the short overload, but
     * key must hold at least 4 bytes.
     */
    public static short AddValuePackValueCipher(byte[] key, short packValue, short addvalue) {
        
        short outValue = (short)PackValueCipher(key,GetUnpackValueCipher(key,packValue) + addvalue);
        return outValue;
    }
    /**
     * The sum again promotes to int, so the int overload masks the low byte with key[0], as the
     * byte overload would; the cast drops the rest, so the key still needs 4 bytes.
     */
    public static byte AddValuePackValueCipher(byte[] key, byte packValue, byte addvalue) {
        
        byte outValue = (byte)PackValueCipher(key,GetUnpackValueCipher(key,packValue) + addvalue);
        return outValue;
    }
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Only a request to the VM; collection timing is up to the runtime.
     */
    public static void SystemGC() {
    	System.gc();
    }
    
    
    /**
     * Shared by Rand and Rand_2; each call advances it, so draws in one place change the results
     * seen elsewhere.
     */
    static long seed;
    public static int Rand(int max)
    {
        if (max <= 0) 
            return 0;
        // One step of the 48-bit linear congruential generator that java.util.Random also uses;
        // masking with 0xFFFFFFFFFFFF keeps the state in 48 bits and non-negative.
        seed = seed * 25214903917L + 11L & 0xFFFFFFFFFFFFL;
        
        
        // The top 32 of the 48 state bits are taken, and the remainder gives 0..max-1; with max 6
        // this yields 0 to 5.
        return (int)((seed >> 16) % max);
    }
    /**
     * Returns a value in [st, end); when end is not above st no draw happens and st is returned
     * unchanged, so the seed does not advance.
     */
    public static int Rand_2(int st, int end)
    {
        if ((end-st) > 0) {
            seed = seed * 25214903917L + 11L & 0xFFFFFFFFFFFFL;
            st = (int)((seed >> 16) % (end-st) + st);
        }
        
        return st;
    }
    /**
     * Sums three draws to bunch results toward the middle; with st 0 and end 10, aver is 3, v1 and
     * v2 are 0..2 and v3 is Rand(4), 0..3, so the result spans 0..7.
     */
    public static int rand_Bell(int st, int end) 
    {
        int sub = end - st;
        int aver = sub / 3;
        
        int v1 = Rand(aver);
        int v2 = Rand(aver);
        int v3 = Rand(sub - aver * 3 + aver);
        int _value = v1 + v2 + v3 + st;
        
        return _value;
    }
    /**
     * True with probability ratio percent: ratio 30 passes for the 30 draws 0..29 out of 0..99; 0
     * never passes and 100 or more always does.
     */
    public static boolean randRatio(int ratio) {
        int _value = Rand(100);
        return _value < ratio;
    }
    
    
    /**
     * Left-pads the decimal form of number with prefixStr until it has work_cnt characters; 7 with
     * "0" and 3 gives "007", and a number already that long is returned unchanged.
     */
    public static String FillNumberPrefix(int number, String prefixStr, int work_cnt) {
        String retStr = "" + number;
        int cnt = retStr.length();
        for (int i = cnt; i < work_cnt; i++)
            retStr = prefixStr + retStr;
        return retStr;
    }
    public static void Debug(String s1, String s2) {
        Log.d(s1, s2);
    }
    public static long CurrentTimeMs()
    {
        return System.currentTimeMillis();
    }
    /**
     * Reads the device's current local time; day_type picks the field, and any value outside 0..7
     * returns 0.
     */
    public static int GetCurrentDayTime(int day_type){
        Calendar c = Calendar.getInstance();
        int get = 0;
        switch(day_type){
        case 0://YEAR
        	get = c.get(Calendar.YEAR);
            break;
        case 1://MONTH
        	// Calendar months run 0..11, so 1 is added to give 1..12.
        	get = c.get(Calendar.MONTH) + 1;
            break;
        case 2://DAY
        	get = c.get(Calendar.DATE); 
        	break;
        case 3://HOUR
        	get = c.get(Calendar.HOUR_OF_DAY);
            break;
        case 4://MINUTE
        	get = c.get(Calendar.MINUTE); 
            break;
        case 5://SECOND
        	get = c.get(Calendar.SECOND);
            break;
        case 6://DAY OF WEEK
        	get = c.get(Calendar.DAY_OF_WEEK);
            break;
        case 7://DAY OF YEAR
        	get = c.get(Calendar.DAY_OF_YEAR);
        	break;
        }
        return get;
    }

    /*day_type=0 : 년(year), 1 : month, 2 : day, 3 : hour, 4 : minute, 5 : sec*/
    public static int GetCurrentDayTime(int day_type, long JT)
    {
        // year, month and day start at fixed defaults but are overwritten before use on the date
        // path.
        int year = 2000, year_t = 0;
        int month = 1;
        long day = 1;
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Day counts per month; February is set to 28 or 29 below for the year found.
        int month_day[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Types 0..2 walk whole days from the epoch; types 3..5 only use the remainder within the
        // day, and no time-zone offset is applied on either path.
        if(day_type <= 2)
        {
            long mJT = JT;
            // Turns milliseconds into a 1-based day number; JT 0 gives day 1, which lands on 1970,
            // month 1, day 1.
            day = mJT/(86400000L) + 1;
            // Subtracts whole years until the remaining day fits in the current one, using
            // Gregorian leap rules; the loop stops at 3000.
            for(year = 1970; year < 3000; year++)
            {
                if(((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0)
                    year_t = 366;
                else
                    year_t = 365;
                if(day > year_t)
                    day -= year_t;
                else
                    break;
            }
            if(day_type == 0)
                return year;

            if(((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0)
                month_day[1] = 29;
            else
                month_day[1] = 28;

            // Subtracts whole months the same way; for JT of 31 days, day starts at 32, January
            // removes 31, leaving day 1 of month index 1, returned as 2.
            for(month = 0; month < 12; month++)
            {
                if(day > month_day[month])
                {
                    day -= month_day[month];
                }
                else
                    break;
            }
            if(day_type == 1)
                return (month+1);
            if(day_type == 2)
                return (int)day;
        }
        else
        {
            long mJT = JT;
            // Keeps only the time within the day; 3,723,000 ms gives hour 1, then minute 2, then
            // second 3.
            mJT %= 86400000L;

            hour = (int)((mJT)/3600000L);
            if(day_type == 3)
                return hour;

            mJT -= (3600000*hour);
            min = (int)((mJT)/60000L);
            if(day_type == 4)
                return min;

            mJT -= (60000*min);
            sec = (int)(mJT)/1000;
            if(day_type == 5)
                return sec;
        }
        // Reached for day_type above 5.
        return 0;
    }
    /**
     * Approximate gap in days between two month-day pairs, taking the old month as 31 days and
     * each full month between as 30; same month gives the absolute day difference.
     */
    public static int dayBetweenMonthDay(int cur_month, int cur_day, int old_month, int old_day) {
        int ret = 0;
        if (cur_month == old_month)
            ret = cons.ABS(cur_day - old_day);
        else {
            ret += cur_day; // ex. 20 
            ret += 31 - old_day; //ex. 30
            
            int temp;
            // Handles a year wrap; cur month 1 and old month 11 give (1 - 11 + 12) % 12 = 2.
            if(cur_month>old_month) 
        		temp = (cur_month - old_month);
        	else 
        		temp = (cur_month - old_month + 12)%12;
            
            // Only months strictly between the two count fully; cur 3/20 and old 1/30 give 20 + 1
            // + 30 = 51.
            if (temp > 1)
                ret += (temp - 1) * 30;
        }
        
        return ret;
    }
    
    /**
     * Returns 2 to the power DoubleCnt times MulNum, for example 3 and 5 give 40; either argument
     * 0 returns 1, and a negative DoubleCnt skips the loop and returns MulNum.
     */
    public static int GetDoubleCnt(int DoubleCnt, int MulNum)
    {
        int ret = 1;
        if (DoubleCnt == 0 || MulNum == 0)
            return 1;
        for (int i = 0; i < DoubleCnt; i++)
            ret *= 2;
        return ret * MulNum;
    }
    /**
     * Generalises GetDoubleCnt to any base: DoubleCnt 2, doubleMult 3, MulNum 4 gives 9 × 4 = 36;
     * the same zero rule returns 1, and int overflow wraps.
     */
    public static int GetDoubleXXCnt(int DoubleCnt, int doubleMult, int MulNum)
    {
        int ret = 1;
        
        if (DoubleCnt == 0 || MulNum == 0)
            return 1;
        
        for (int i = 0; i < DoubleCnt; i++)
            ret *= doubleMult;
        return ret * MulNum;
    }
    
    
    /**
     * Naive search for the first start below target_len where obj_count bytes of obj match; only
     * the start index is bounded, so targetBuf must hold obj_count bytes beyond each start that
     * gets a partial match.
     */
    public static int FindFirstPosByData(byte[] targetBuf, int target_len, byte[] obj, int obj_count) {
        
        for (int i = 0; i < target_len; i++) {
            int c = 0;
            while (true) {
                if (targetBuf[i + c] != obj[c])
                    break;
                c++;
                if (c == obj_count) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    
    
    /**
     * Replaces up to changeCnt occurrences of old_val in [start, end); a changeCnt of 0 or less
     * never equals the count, so every occurrence is replaced.
     */
    public static void ChangeValueTo_Byte(byte[] arr, int start, int end, int old_val, int new_val, int changeCnt) 
    {
        int cnt = 0;
        for (int i = start; i < end; i++) {
            // The byte is sign-extended before comparing, so old_val must be in -128..127 to ever
            // match; 200 never matches a stored 0xC8.
            if (arr[i] == old_val) {
                arr[i] = (byte)new_val;
                
                cnt++;
                if (cnt == changeCnt)
                    return;
            }
        }
        
    }
    /**
     * Spreads category indices over arr: each category i gets cnts[i] slots spaced about total_len
     * / cnts[i] apart from a random start, and unused slots end up as 0.
     */
    public static void DistributeArrayBySkip(byte[] arr, byte[] cnts) {
        
    	if(arr==null||cnts==null) return;
    	
        // 100 marks a free slot; a slot counts as taken once it holds a value below cnts.length,
        // so this works only while cnts has at most 100 entries.
        memset(arr, 100, 0, arr.length);
        
        int total_len = arr.length;
        
        
        for (int i = 0; i < cnts.length; i++) {
            int cnt = cnts[i];
            if (cnt <= 0) continue;
            // With arr length 10 and cnts[i] 3, skip is 3, so placements land 3 slots apart when
            // free.
            int skip = (total_len / cnt);
            int start_pos = Rand(total_len);
            
            while(true) {
                // On a taken slot the search moves forward one cell, wrapping at the end; if the
                // cnts values sum to more than arr.length no free slot remains and this loop never
                // ends.
                if (arr[start_pos] < cnts.length) {
                    start_pos++;
                    start_pos = start_pos % total_len;
                    continue;
                }
                arr[start_pos] = (byte)i;
                start_pos = (start_pos + skip) % total_len;
                cnt--;
                if (cnt <= 0) 
                    break;
            }
        }
         
        // Turns remaining free markers into category 0.
        for (int i = 0; i < total_len; i++) {
            if (arr[i] >= cnts.length) 
                arr[i] = 0;
        }
    }
    
   
    
    /**
     * Writes each index into its own cell, then swaps every cell with a random cell in [start,
     * end); the byte cast means indices above 127 wrap to negative values.
     */
    public static void MixArray_Byte(byte[] arr, int start, int end) {
        for (int i = start; i < end; i++)
            arr[i] = (byte)i;
        
        int j,k;
        for (int i = start; i < end; i++) {
            j = Rand_2(start, end);
            
            k = arr[i];
            arr[i] = arr[j];
            arr[j] = (byte)k;
        }
    }
    
    /**
     * Shuffles the existing contents without resetting them; the pass count is clamped to 1..3.
     */
    public static void MixArray_Byte_NoInit(byte[] arr, int start, int end, int cnt) {
        int j,k;
        
        if (cnt < 1) 
            cnt = 1;
        
        if (cnt > 3) 
            cnt = 3;
        
        for (int c = 0; c < cnt; c++) {
            for (int i = start; i < end; i++) {
                j = Rand_2(start, end);
                
                k = arr[i];
                arr[i] = arr[j];
                arr[j] = (byte)k;
            }
        }
        
    }
    
    
    
    
    /**
     * In-place ascending quicksort of _size elements from _first, ordered by compareObj.compareTo
     * (negative means the first argument sorts earlier); the pivot is a median of three, and equal
     * elements have no stable order.
     */
    public static void QuickSort(Object[] _array, int _first, int _size, CompareTo_Delegate compareObj)
    {
        Object pivot=null;
        int last = _first + _size - 1;
        int lower = _first;
        int higher = last;
        if(_size>1){
            // The pivot is lifted out and the first element moved into its slot, leaving a hole at
            // lower that the partition fills from alternate ends.
            int  i= FindMeddleOfTree(_array, _first, _size, compareObj);
            pivot = _array[i];
            _array[i] = _array[_first];
            while(lower < higher)
            {
                // From the right, skips elements greater than the pivot, then moves the first
                // smaller-or-equal one into the hole at lower.
                while(compareObj.compareTo(pivot , _array[higher]) < 0 && lower < higher)
                    higher --;
                if(higher!=lower)
                {
                    _array[lower] = _array[higher];
                    lower ++;
                }
                // From the left, skips elements less than the pivot, then moves the first
                // greater-or-equal one into the hole at higher.
                while(compareObj.compareTo(pivot , _array[lower]) > 0 && lower < higher)
                    lower ++;
                if(higher!=lower)
                {
                    _array[higher] = _array[lower];
                    higher --;
                }
            }
            // lower and higher meet at the last hole, which is the pivot's final place; both sides
            // are then sorted, and sizes of 0 or 1 end the recursion.
            _array[lower] = pivot;
            QuickSort(_array, _first, lower - _first, compareObj);
            QuickSort(_array, lower + 1, last-lower, compareObj);
        }
    }
    /**
     * Sorts _size ints from _first in place, largest first.
     */
    public static void SimpleSort(int[] _array, int _first, int _size)
    {
        
        int end = _first + _size - 1;
        
        int swapped = 1, length = _size - 1;
        
        // bubble sort, descending; stops early once a pass makes no swap
        while(length != 0 && swapped != 0)
        {
            swapped = 0;
            for(int i=_first; i<end; i++)
            {
                if(_array[i] < _array[i+1])
                {
                    int tmp = _array[i];
                    _array[i] = _array[i+1];
                    _array[i+1] = tmp;
                    swapped = 1;
                }
            }
            
            length--;
        }
    }

    /**
     * Descending bubble sort that applies every swap to _index too, so _index[k] keeps naming the
     * original position of _array[k].
     */
    public static void SimpleSortFBAndIndex(int[] _array, int[] _index, int _first, int _size)
    {
        int end = _first + _size - 1;
        
        int swapped = 1, length = _size - 1;
        
        while(length != 0 && swapped != 0)
        {
            swapped = 0;
            for(int i=_first; i<end; i++)
            {
                if(_array[i] < _array[i+1])
                {
                    int tmp = _array[i];
                    _array[i] = _array[i+1];
                    _array[i+1] = tmp;
                    
                    tmp = _index[i];
                    _index[i] = _index[i+1];
                    _index[i+1] = tmp;
                    swapped = 1;
                }
            }
            
            length--;
        }
    }
    /**
     * Ascending form of the previous sort, again swapping _index alongside _array.
     */
    public static void SimpleSortFSAndIndex(int[] _array, int[] _index, int _first, int _size)
    {
        
        int end = _first + _size - 1;
        int swapped = 1, length = _size - 1;
        
        while(length != 0 && swapped != 0)
        {
            swapped = 0;
            for(int i=_first; i<end; i++)
            {
                if(_array[i] > _array[i+1])
                {
                    int tmp = _array[i];
                    _array[i] = _array[i+1];
                    _array[i+1] = tmp;
                    
                    tmp = _index[i];
                    _index[i] = _index[i+1];
                    _index[i+1] = tmp;
                    swapped = 1;
                }
            }
            
            length--;
        }
    }
    
    
    
    /**
     * Little-endian: the lowest byte goes to arr[offset]; for the int version, 0x01020304 is
     * stored as 04 03 02 01.
     */
    public static void writeLong(long value, byte[] arr, int offset){
        arr[offset + 7] = (byte) (value >> 56);
        arr[offset + 6] = (byte) (value >> 48);
        arr[offset + 5] = (byte) (value >> 40);
        arr[offset + 4] = (byte) (value >> 32);
        arr[offset + 3] = (byte) (value >> 24);
        arr[offset + 2] = (byte) (value >> 16);
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    public static void writeInt(int value, byte[] arr, int offset){
        arr[offset + 3] = (byte) (value >> 24);
        arr[offset + 2] = (byte) (value >> 16);
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    public static void writeShort(int value, byte[] arr, int offset){
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    
    /**
     * Same bytes as writeLong; the _Sign variants here and below match their plain counterparts
     * exactly.
     */
    public static void writeLong_Sign(long value, byte[] arr, int offset){
        arr[offset + 7] = (byte) (value >> 56);
        arr[offset + 6] = (byte) (value >> 48);
        arr[offset + 5] = (byte) (value >> 40);
        arr[offset + 4] = (byte) (value >> 32);
        arr[offset + 3] = (byte) (value >> 24);
        arr[offset + 2] = (byte) (value >> 16);
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    public static void writeInt_Sign(int value, byte[] arr, int offset){
        arr[offset + 3] = (byte) (value >> 24);
        arr[offset + 2] = (byte) (value >> 16);
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    public static void writeShort_Sign(int value, byte[] arr, int offset){
        arr[offset + 1] = (byte) (value >> 8);
        arr[offset] = (byte) (value);
    }
    
    
    /**
     * Rebuilds a little-endian long; masking each byte with 0xff stops sign extension, so adding
     * the shifted parts cannot carry between bytes.
     */
    public static long readLong(byte[] arr, int offset) {
        return (((long) (arr[offset + 7] & 0xff)) << 56) +
                (((long) (arr[offset + 6] & 0xff)) << 48) +
                (((long) (arr[offset + 5] & 0xff)) << 40) +
                (((long) (arr[offset + 4] & 0xff)) << 32) +
                (((long) (arr[offset + 3] & 0xff)) << 24) +
                (((long) (arr[offset + 2] & 0xff)) << 16) +
                (((long) (arr[offset + 1] & 0xff)) << 8) +
                ((arr[offset] & 0xff));
    }
    public static int readInt(byte[] arr, int offset) {
        return ((arr[offset + 3] & 0xff) << 24) +
                ((arr[offset + 2] & 0xff) << 16) +
                ((arr[offset + 1] & 0xff) << 8) +
                ((arr[offset] & 0xff));
    }
    /**
     * The two bytes form a 16-bit value, and the short cast restores the sign, so FF FF reads as
     * -1.
     */
    public static short readShort(byte[] arr, int offset) {
        return (short) (((arr[offset + 1] & 0xff) << 8) +
                ((arr[offset] & 0xff)));
    }
    
    public static long readLong_Sign(byte[] arr, int offset) {
        return (((long) (arr[offset + 7] & 0xff)) << 56) +
                (((long) (arr[offset + 6] & 0xff)) << 48) +
                (((long) (arr[offset + 5] & 0xff)) << 40) +
                (((long) (arr[offset + 4] & 0xff)) << 32) +
                (((long) (arr[offset + 3] & 0xff)) << 24) +
                (((long) (arr[offset + 2] & 0xff)) << 16) +
                (((long) (arr[offset + 1] & 0xff)) << 8) +
                ((arr[offset] & 0xff));
    }
    public static int readInt_Sign(byte[] arr,  int offset) {
        return  ((arr[offset + 3] & 0xff) << 24) +
                ((arr[offset + 2] & 0xff) << 16) +
                ((arr[offset + 1] & 0xff) << 8) +
                ((arr[offset] & 0xff));
    }
    public static short readShort_Sign(byte[] arr, int offset) {
        return (short)(((arr[offset + 1] & 0xFF) << 8) +
                ((arr[offset] & 0xff)));
    }
    
    
    /**
     * Big-endian: the highest byte goes first, the reverse of writeInt.
     */
    public static void writeInt_reverse(int value, byte[] arr, int offset){
        arr[offset + 3] = (byte) (value & 0xFF);
        arr[offset + 2] = (byte) (value >> 8 & 0xFF);
        arr[offset + 1] = (byte) (value >> 16 & 0xFF);
        arr[offset + 0] = (byte) (value >> 24 & 0xFF);
      
    }
    
    public static void writeShort_reverse(int value, byte[] arr, int offset){
        arr[offset] = (byte) (value >> 8);
        arr[offset + 1] = (byte) (value);
    }
    
    /**
     * Reads the big-endian layout that writeInt_reverse writes.
     */
    public static int readInt_reverse(byte[] arr, int offset) {
        return ((arr[offset] & 0xff) << 24) +
                ((arr[offset + 1] & 0xff) << 16) +
                ((arr[offset + 2] & 0xff) << 8) +
                ((arr[offset + 3] & 0xff));
    }
    
    public static short readShort_reverse(byte[] arr, int offset) {
        return (short) (((arr[offset] & 0xff) << 8) +
                ((arr[offset + 1] & 0xff)));
    }
    
    
    /**
     * Fills arr[start, end); end is exclusive.
     */
    public static void memset(byte[] arr, int val, int start, int end)
    {
        for(int i=start;i< end;i++)
            arr[i] = (byte)val;
    }
    public static void memset(short[] arr, int val, int start, int end)
    {
        for(int i=start;i< end;i++)
            arr[i] = (byte)val;
    }
    public static void memset(int[] arr, int val, int start, int end)
    {
        for(int i=start;i< end;i++)
            arr[i] = val;
    }
    /**
     * A negative len copies enough elements to fill dst from dst_offset to its end; src must hold
     * that many from src_offset.
     */
    public static void memcpy(byte[] src,int src_offset, byte[] dst, int dst_offset, int len)
    {
        System.arraycopy(src, src_offset, dst, dst_offset, len<0?(dst.length-dst_offset):len);
    }
    public static void memcpy(short[] src,int src_offset, short[] dst, int dst_offset, int len)
    {
        System.arraycopy(src, src_offset, dst, dst_offset, len<0?(dst.length-dst_offset):len);
    }
    public static void memcpy(int[] src,int src_offset, int[] dst, int dst_offset, int len)
    {
        System.arraycopy(src, src_offset, dst, dst_offset, len<0?(dst.length-dst_offset):len);
    }
    public static void memcpy(long[] src,int src_offset, long[] dst, int dst_offset, int len)
    {
        System.arraycopy(src, src_offset, dst, dst_offset, len<0?(dst.length-dst_offset):len);
    }
 
    
    /**
     * Counts how many equal bytes run from start forward (dir 0) or from end-1 backward; the count
     * includes the first byte, and a null array gives 0.
     */
    public static int getCountContinueSameNumberCount(byte[] target, int start, int len, int dir) {
        int cnt = 1;
        int end = start + len;
        
        if (target == null) 
            return 0;
        
        if ((end) > target.length)
            end = target.length;
        
        // With {5,5,5,2}, start 0 and len 4, the run from index 0 is 3.
        if (dir == 0) {
            byte chk = target[start];
            for (int i = start + 1; i < end; i++) {
                if (target[i] != chk)
                    break;
                else
                    cnt++;
            }
        }
        else {
            // The backward scan is bounded by index 0 rather than by start, so equal bytes before
            // start also count.
            byte chk = target[end - 1];
            for (int i = end - 2; i >= 0; i--) {
                if (target[i] != chk)
                    break;
                else
                    cnt++;
            }
        }
        
        return cnt;
    }
    /**
     * Steps around a ring of loopLen slots, forward unless dir is negative, and returns how many
     * steps reach targetIdx; from 2 to 0 with loopLen 5 that is 3 forward or 2 backward, and
     * loopLen is returned if the target is never hit.
     */
    public static int getCountLoopTargetIndex(int startIdx, int targetIdx, int loopLen, int dir) {
        int curIdx = startIdx;
        int cnt = 0;
        int inc = 0;
        
        if (dir < 0) {
            while(true) {
                if (curIdx == targetIdx)
                    break;
                else if (inc >= loopLen)
                    break;
                else {
                    cnt++;
                    inc++;
                    curIdx = (curIdx - 1 + loopLen) % loopLen;
                }
            }
        }
        else {
            while(true) {
                if (curIdx == targetIdx)
                    break;
                else if (inc >= loopLen)
                    break;
                else {
                    cnt++;
                    inc++;
                    curIdx = (curIdx + 1 + loopLen) % loopLen;
                }
            }
        }
        
        return inc;
    }
    
    /**
     * Returns the first index where all of obj appears in target, or -1; the i + c check stops
     * matches from running past target's end.
     */
    public static int findPos(byte[] target, byte[] obj) {
        
        for (int i = 0; i < target.length; i++) {
            int c = 0;
            while (true) {
                if (i + c >= target.length || target[i + c] != obj[c])
                    break;
                c++;
                if (c == obj.length) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    /**
     * Linear search returning the first index holding val, or -1.
     */
    public static int findPosIndexByValue(int[] target, int val) {
        int len = target.length;
        
        for (int i = 0; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    public static int findPosIndexByValue(short[] target, int val) {
        int len = target.length;
        
        for (int i = 0; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    public static int findPosIndexByValue(byte[] target, int val) {
        int len = target.length;
        
        for (int i = 0; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    /**
     * Searches [start_idx, end_idx); when end_idx is not above start_idx the search runs to the
     * array's end, so 3 and 0 scan from 3 onward.
     */
    public static int findPosIndexByValue(int[] target, int val, int start_idx, int end_idx) {
        int len = target.length;
        if (end_idx > start_idx)
            len = end_idx;
        
        for (int i = start_idx; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    public static int findPosIndexByValue(short[] target, int val, int start_idx, int end_idx) {
        int len = target.length;
        if (end_idx > start_idx)
            len = end_idx;
        
        for (int i = start_idx; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    public static int findPosIndexByValue(byte[] target, int val, int start_idx, int end_idx) {
        int len = target.length;
        if (end_idx > start_idx)
            len = end_idx;
        
        for (int i = start_idx; i < len; i++) {
            if (target[i] == val)
                return i;
        }
        
        return -1;
    }
    
    
    
    /**
     * Counts bytes before the first zero byte, as for a C string.
     */
    public static int strlen(byte[] arr) {
        int len = arr.length;
        
        int count = 0;
        while(arr[count] != 0 && count < len) {
            count++;
        }
        
        return (count);
    }
    public static int strlen(char[] arr) {
        int len = arr.length;
        int count = 0;
        
        while(arr[count] != 0 && count < len)
            count++;
        
        return (count);
    }
    /**
     * Parses len characters from offset as a signed decimal, or hexadecimal after 0x or 0X,
     * stopping at the first invalid character; "-0x1F" gives -31, "42ab" gives 42, and overflow
     * wraps.
     */
    public static int atoi(byte[] str, int offset, int len)
    {
        // strLen is the exclusive end index, not a length.
        int i        = offset,
        value    = 0,
        sign     = 1,
        strLen    = offset + len;
        
        // Flag negative & positive numbers
        if (str[offset]    == '-')
        {
            i++;
            sign = -1;
        }
        
        // Handle hex
        if (str[i] == '0' && (str[i+1] == 'X' || str[i+1] == 'x'))
        {
            i += 2;
            while(i<strLen)
            {
                byte ch =  str[i];
                // In hex mode a character that is not a hex digit ends parsing at once, returning
                // the digits read so far with the sign applied.
                if (ch < '0' || ch > '9')
                {
                    if (ch >= 'A' && ch <= 'F')
                        value = value * 16 + (ch - 'A' + 10);
                    else if(ch >= 'a' && ch <= 'f')
                        value = value * 16 + (ch - 'a' + 10);
                    else
                        return value * sign;
                }
                else
                    value = value * 16 + (ch - '0');
                
                i++;
            }
        }
        
        // Handle decimal
        else
        {
            // Subtract offset required to bring number into numeric
            // system bounds. For decimal -> '0'
            while(i<strLen)
            {
                byte ch = str[i];
                if (ch < '0' || ch > '9')
                    break;
                value = value * 10 + (ch - '0');
                i++;
            }
        }
        
        // Attach sign and return result to caller
        return value    * sign;
    }
    /**
     * Same parser as the byte[] overload, reading char values.
     */
    public static int atoi(char[] str, int offset, int len)
    {
        int i        = offset,
        value    = 0,
        sign     = 1,
        strLen    = offset + len;
        
        // Flag negative & positive numbers
        if (str[offset]    == '-')
        {
            i++;
            sign = -1;
        }
        
        // Handle hex
        if (str[i] == '0' && (str[i+1] == 'X' || str[i+1] == 'x'))
        {
            i += 2;
            while(i<strLen)
            {
                char ch =  str[i];
                if (ch < '0' || ch > '9')
                {
                    if (ch >= 'A' && ch <= 'F')
                        value = value * 16 + (ch - 'A' + 10);
                    else if(ch >= 'a' && ch <= 'f')
                        value = value * 16 + (ch - 'a' + 10);
                    else
                        return value * sign;
                }
                else
                    value = value * 16 + (ch - '0');
                
                i++;
            }
        }
        
        // Handle decimal
        else
        {
            // Subtract offset required to bring number into numeric
            // system bounds. For decimal -> '0'
            while(i<strLen)
            {
                char ch = str[i];
                if (ch < '0' || ch > '9')
                    break;
                value = value * 10 + (ch - '0');
                i++;
            }
        }
        
        // Attach sign and return result to caller
        return value    * sign;
    }
    
    
    /**
     * Overwrites, not inserts, the digits of value starting at offset in a copy of str; itoa(-45,
     * "abcdef", 1) returns "a-45ef", and str must be long enough for the digits.
     */
    public static String itoa(int value, String str, int offset)
    {
        char[] chars = str.toCharArray();
        AddNumberToString(chars, offset, value);
        return new String(chars);
    }
    public static void itoa(int value, char[] str, int offset)
    {
        AddNumberToString(str, offset, value);
    }
    public static void itoa(int value, byte[] str, int offset)
    {
        AddNumberToString(str, offset, value);
    }
    
    
    /**
     * Inserts the default-charset bytes of add_str at offset, shifting the tail right; bytes
     * pushed past the buffer end are lost. Inserting "XY" at 2 in "abcdef" plus two spare bytes
     * gives "abXYcdef". Returns the inserted byte count.
     */
    public static int AddStringToString(byte[] buffer, int offset, String add_str)
    {
        byte[] add_buf = add_str.getBytes();
        int add_len = add_buf.length;
        
        System.arraycopy(buffer, offset, buffer, offset + add_len, buffer.length - offset - add_len);
        System.arraycopy(add_buf, 0, buffer,offset, add_len);
        
        return add_len;
    }
    public static int AddStringToString(byte[] buffer, int offset, byte[] add_str, int add_start, int add_len) {
        
        // A negative add_len takes the rest of add_str from add_start.
        if (add_len < 0)
            add_len = add_str.length - add_start;
        
        System.arraycopy(buffer, offset, buffer, offset + add_len, buffer.length - offset - add_len);
        System.arraycopy(add_str, add_start, buffer,offset, add_len);
        
        return add_len;
    }
    
    
    /**
     * Writes value's decimal digits at offset, with a leading '-' when negative, and returns how
     * many bytes were written.
     */
    public static int AddNumberToString(byte[] str, int offset, int value)
    {
        int ret = 0;
        // count is the number of digits minus one, the power of ten of the leading digit; for 345
        // it is 2, so the divisors run 100 then 10.
        int count = NumberCount(value) - 1;
        int negFlag = 0;
        if(value >= 0)
            negFlag = 0;
        else
            negFlag = 1;
        
        System.arraycopy(str, offset, str, offset + count + negFlag, count + negFlag);
        
        if(value<0)
        {
            str[offset++] = (byte)'-';
            value = -value;
            ret ++;
        }
        
        int temp;
        while(count>0)
        {
            int div = 1;
            for (int k = 0; k < count; k++)
                div *= 10;
            temp = (value / div);
            str[offset++] = (byte)('0' + temp);
            
            value -= temp * div;
            count --;
            ret ++;
        }
        str[offset++] = (byte)('0'+value);
        ret ++;
        
        return ret;
    }
    
    /**
     * Writes the digits into the char array at offset without shifting existing content; for -45
     * it writes '-', '4', '5' and returns 3.
     */
    public static int AddNumberToString(char[] str, int offset, int value)
    {
        int ret = 0;
        int count = NumberCount(value)-1;
        
        if(value<0)
        {
            str[offset++] = '-';
            value = -value;
            ret ++;
        }
        int temp;
        // Each pass takes the leading digit with the largest remaining power of ten, then removes
        // it; the final digit is written after the loop.
        while(count>0)
        {
            int div = 1;
            for (int k = 0; k < count; k++)
                div *= 10;
            temp = (value / div);
            str[offset++] = (char)('0' + temp);
            
            value -= temp * div;
            count --;
            ret ++;
        }
        str[offset++] = (char)('0'+ value);
        ret ++;
        return ret;
    }
    
    /**
     * Counts decimal digits, ignoring the sign: -45 gives 2 and 0 gives 1, since integer division
     * moves negatives toward zero too.
     */
    public static int NumberCount(int value){
        if(value != 0){
            int i = 0;
            while(true){
                if(value != 0)
                {
                    value /= 10;
                    i++;
                }
                else
                    break;
            }
            return i;
        }
        return 1;
    }
    public static int NumberCount(long value){
        
        if(value != 0){
            int i = 0;
            while(true){
                if(value != 0)
                {
                    value /= 10;
                    i++;
                }
                else
                    break;
            }
            return i;
        }
        return 1;
    }
    /**
     * Counts digits of number in base cnt; 255 in base 16 takes two divisions (15, then 0), giving
     * 2, and 0 gives 1.
     */
    public static int CountNumberByCnt(long number, int cnt)
    {
        long calc = number;
        int value = 0;
        if (cnt < 0) cnt = 1;
        do {
            calc /= cnt;
            value++;
        } while (calc > 0);
        return value;
    }
    /**
     * Zeros the low digits of num: tailCnt digits, or all but the first frontCnt digits when
     * frontCnt is positive. With 123456 and frontCnt 2, four digits are cleared, giving 120000; if
     * tailCnt is not below the digit count, num is returned unchanged.
     */
    public static long ZeroNumberFillTail(long num, int frontCnt, int tailCnt)
    {
        long temp, ret = num;
        int cnt = ClbUtil.NumberCount(num);
        long mul = 10;
        
        if (frontCnt > 0)
            tailCnt = cnt - frontCnt;
        
        if ((tailCnt > 0) && (cnt > tailCnt))
        {
            // Each pass subtracts the part below the next power of ten; digits already cleared
            // leave a remainder of 0 and are skipped.
            for(int i=0;i< tailCnt;i++,mul *= 10)
            {
                temp = ret % mul;

                if(temp != 0)
                    ret -= temp;
            }
            return ret;
        }
        return ret;
    }
    
    
    
    
    /**
     * Returns the index of the median of the elements at _first, the middle and the last position,
     * by compareObj, for use as QuickSort's pivot.
     */
    static int FindMeddleOfTree(Object[] _array, int _first, int _size, CompareTo_Delegate compareObj)
    {
    	
    	int last = _first + _size - 1;
    	int middle = _first + (_size>>1);
    	// _first is the smallest, so the median is the smaller of the middle and last elements.
    	if(compareObj.compareTo(_array[_first], _array[middle])<0
    			&& compareObj.compareTo(_array[_first], _array[last])<0)
    	{
    		if(compareObj.compareTo(_array[middle], _array[last])>=0)
    			middle=last;
    	}
    	else if(compareObj.compareTo(_array[middle], _array[_first])<0
    			&& compareObj.compareTo(_array[middle], _array[last])<0)
    	{
    		// The middle is the smallest, so the median is the smaller of first and last.
    		if(compareObj.compareTo(_array[_first], _array[last])<0)
    			middle=_first;
    		else
    			middle=last;
    	}
    	else
    	{
    		// Otherwise the last is the smallest or there are ties; the median is the smaller of
    		// first and middle.
    		if(compareObj.compareTo(_array[middle], _array[_first])>=0)
    			middle=_first;
    	}
    	
    	
    	
    	return middle;

    }
    
    /**
     * The edges are inclusive, so the rectangle covers w+1 by h+1 integer points; a point at sx+w
     * still hits.
     */
    public static Boolean CollisionRectPoint(int sx, int sy, int w, int h, int px, int py)
    {
        if(px >= sx && px <= sx+w)
        {
            if(py >= sy && py <= sy+h)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Uses cons.wrapInt_x and cons.wrapInt_y, read right after Graph.MoveAnchor, as the
     * rectangle's top-left; sx and sy do not enter the test itself.
     */
    public static Boolean CollisionRectPoint(int sx, int sy, int w, int h, int px, int py, int anc_x, int anc_y)
    {
        Graph.MoveAnchor(sx, sy, w, h, anc_x, anc_y);
        
        int wrapInt_x = cons.wrapInt_x;
        int wrapInt_y = cons.wrapInt_y;
        
        if(px >= wrapInt_x && px <= wrapInt_x+w)
        {
            if(py >= wrapInt_y && py <= wrapInt_y+h)
            {
                return true;
            }
        }
        return false;
    }
    
    
    
    /**
     * Point-in-convex-polygon test: for each edge, including the closing edge back to vertex 0,
     * ccw(edge start, point, edge end) must be exactly 1. A point on an edge gives 0 and counts as
     * outside, and the vertices must all run in the winding that makes interior points positive.
     */
    public static Boolean CollisionPolyLinePoint(int[] vertex_x, int[] vertex_y, int vertexCnt, int px, int py)
    {
        int i;
        for(i=0;i<vertexCnt-1;i++) {
            if (ccw(vertex_x[i], vertex_y[i], px, py, vertex_x[i+1], vertex_y[i+1]) < 1)
                return false;
        }
        
        if(ccw(vertex_x[vertexCnt-1],vertex_y[vertexCnt-1],px,py,vertex_x[0],vertex_y[0]) < 1)
            return false;
        return true;
    }
    /**
     * Same test with the vertices packed as x0, y0, x1, y1 in one array; vertex i sits at i<<1 and
     * (i<<1)+1.
     */
    public static Boolean CollisionPolyLinePoint(int[] vertex, int vertexCnt, int px, int py)
    {
        int i;
        for(i=0;i<vertexCnt-1;i++)
            if(ccw(vertex[i<<1],vertex[(i<<1)+1],px,py,vertex[(i+1<<1)],vertex[((i+1<<1)+1)]) < 1)
                return false;
        
        if(ccw(vertex[((vertexCnt-1<<1))],vertex[((vertexCnt-1<<1)+1)],px,py,vertex[0],vertex[1]) < 1)
            return false;
        return true;
    }
    /**
     * Same test with every vertex shifted by (base_x, base_y), so one local shape can be tested at
     * any position.
     */
    public static Boolean CollisionPolyLinePoint(int base_x, int base_y, int[] vertex_x, int[] vertex_y, int vertexCnt, int px, int py)
    {
        int i;
        for(i=0;i<vertexCnt-1;i++)
            if(ccw(vertex_x[i] + base_x,vertex_y[i] + base_y,px,py,vertex_x[i+1] + base_x,vertex_y[i+1] + base_y) < 1)
                return false;
        
        if(ccw(vertex_x[vertexCnt-1] + base_x,vertex_y[vertexCnt-1]+base_y,px,py,vertex_x [0]+base_x,vertex_y [0]+base_y) < 1)
            return false;
        return true;
    }
    /**
     * Packed-array form of the shifted test.
     */
    public static Boolean CollisionPolyLinePoint(int base_x, int base_y, int[] vertex, int vertexCnt, int px, int py)
    {
        int i;
        for(i=0;i<vertexCnt-1;i++)
            if(ccw(vertex[i<<1]+base_x,vertex[(i<<1)+1]+base_y,px,py,vertex[(i+1<<1)] + base_x,vertex[((i+1<<1)+1)]+base_y) < 1)
                return false;
        
        if(ccw(vertex[((vertexCnt-1<<1))]+base_x,vertex[((vertexCnt-1<<1)+1)]+base_y,px,py,vertex[0]+base_x,vertex[1]+base_y) < 1)
            return false;
        return true;
    }
    
    /**
     * stVector2 form of the shifted test, reading the x and y of each element.
     */
    public static Boolean CollisionPolyLinePoint(int base_x, int base_y, stVector2[] vertex, int vertexCnt, int px, int py)
    {
        int i;
        for(i=0; i<vertexCnt-1; i++)
            if(ccw(vertex[i].x+base_x, vertex[i].y+base_y, px, py, vertex[i+1].x+base_x, vertex[i+1].y+base_y) < 1)
                return false;
        
        if(ccw(vertex[vertexCnt-1].x+base_x, vertex[vertexCnt-1].y+base_y, px, py, vertex[0].x+base_x, vertex[0].y+base_y) < 1)
            return false;
        return true;
    }
    
    
    /**
     * Sign of the cross product (b - a) × (c - a), returned as 1, -1 or 0 for collinear; with a
     * (0,0), b (1,0) and c (0,1) the product is 1.
     */
    public static int ccw(int ax,int ay,int bx,int by, int cx, int cy)
    {
        
        int tl = bx*cy - ay*bx - ax*cy - by*cx + ax*by + ay*cx;
        return (tl>0)?1:((tl<0)?-1:0);
    }
    
    public static int MIN(int a, int b) {
        return (a < b)?a:b;
    }
    public static int MIN(int[] arr) {
        return MIN(arr, 0);
    }
    /**
     * Minimum starting from a sentinel of 10000; sign > 0 considers only values ≥ 0, sign < 0 only
     * values ≤ 0. Null returns 0, and an empty array, no qualifying value, or only values above
     * 10000 return 10000.
     */
    public static int MIN(int[] arr, int sign) {
        int retVal = 10000;
        
        if (arr == null) return 0;
        
        for(int i = 0; i < arr.length; i++){
            if (sign == 0) {
                if(arr[i] < retVal) 
                retVal = arr[i];
            }
            else if (sign > 0) {
                if((arr[i] < retVal) && (arr[i] >= 0)) 
                    retVal = arr[i];
            }
            else if (sign < 0) {
                if((arr[i] < retVal) && (arr[i] <= 0)) 
                    retVal = arr[i];
            }
        }
        return retVal;
    }
    public static int MAX(int a, int b) {
        return (a > b)?a:b;
    }
    public static int MAX(int[] arr) {
        return MAX(arr, 0);
    }
    /**
     * Mirror of MIN with a sentinel of -10000; values below -10000 never win, and null returns 0.
     */
    public static int MAX(int[] arr, int sign) {
        int retVal = -10000;
        
        if (arr == null) return 0;
        
        for(int i = 0; i < arr.length; i++){
            if (sign == 0) {
                if(arr[i] > retVal) 
                retVal = arr[i];
            }
            else if (sign > 0) {
                if((arr[i] > retVal) && (arr[i] >= 0)) 
                    retVal = arr[i];
            }
            else if (sign < 0) {
                if((arr[i] > retVal) && (arr[i] <= 0)) 
                    retVal = arr[i];
            }
        }
        return retVal;
    }
    /**
     * Integer approximation of straight-line distance: dx + dy minus about 5/8 of the smaller one.
     * dx 8 and dy 8 give 16 - (4 + 2 - 1) = 11, close to the true 11.3.
     */
    public static int Distance2D(int x, int y, int endX, int endY) {
        
        int distx = endX - x;
        int disty = endY - y;
        
        if(distx<0) distx*=-1;
        if(disty<0) disty*=-1;
        
        int retdist = distx + disty;
        
        int min = (distx<disty)?distx:disty;
        
        retdist -= (min>>1)+(min>>2)-(min>>3);
        
        return retdist;
    }
    /**
     * Shows str for Toast.LENGTH_LONG in the given context.
     */
    public static void ShowToast(Context context, String str)
    {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Stores the last four characters of pNumber, each raised by 20, in fileData from offset;
     * pNumber needs at least four characters or substring throws. Always returns true.
     */
    public static boolean FileEncryption(byte[] fileData, int offset, String pNumber) {
        String endStr = pNumber.substring(pNumber.length() - 4, pNumber.length());
        byte[] data = new byte[4];
        // This deprecated getBytes overload keeps only the low 8 bits of each char.
        endStr.getBytes(0, endStr.length(), data, 0);
        
        for (int i = 0; i < 4; i++)
            fileData[i+offset] = (byte)(data[i] + 20);
        
        
        
        return true;
    }
    /**
     * Reverses FileEncryption's +20 on the four stored bytes and returns true only when all four
     * match the last four characters of pNumber.
     */
    public static boolean CheckFileEncryption(byte[] fileData, int offset, String pNumber) {
        
        String endStr = pNumber.substring(pNumber.length() - 4, pNumber.length());
        byte[] pdata = new byte[4];
        endStr.getBytes(0, endStr.length(), pdata, 0);
        
        byte[] fdata = new byte[4];
        
        for (int i = 0; i < 4; i++)
            fdata[i] = (byte)(fileData[i+offset] -20);
        
      
        for (int i = 0; i < 4; i++)
            if (pdata[i] != fdata[i])
                return false;
        return true;
    }
    
    
    
    
    // ---------- String <--> byte[]
    public static byte[] ConvertStringToBytes(String str) {
        
        // Null passes through; otherwise bytes are in the platform default charset.
        if (str == null) return null;
        
        return str.getBytes();
        
    }
    /**
     * Decodes len bytes from start with cons.encodingChar; a null buffer gives null, and any
     * decoding failure gives an empty string.
     */
    public static String ConvertBytesToString(byte[] buffer, int start, int len) {
        String str;
        
        if (buffer == null) return null;
        
        str = "";
        try {
            str = new String(buffer, start, len, cons.encodingChar);
        } catch(Exception e) {
        }
        
        return str;
    }
    
    

    
    /**
     * Strings shorter than 5 characters come back unchanged.
     */
    public static String PhoneNumberStandard(String str, boolean xxxx) {
    	if (str == null || str.length() < 5) return str;
    	
        // Swaps a leading "+82" for a single "0", giving the local form of the number.
        if (ClbUtil.Compare(str.substring(0,3), "+82")) {
            str = str.substring(3, str.length());
            str = "0" + str;
        }
        
        // When xxxx is set and the number has at least 10 characters, the four characters from
        // length-8 to length-5 become 'x'; for an 11-character number that is indexes 3 to 6.
        if (xxxx && (str.length() >= 10)) {
            char[] chars = str.toCharArray();
            for (int i = chars.length - 8; i < chars.length - 4; i++)
                chars[i] = 'x';
            str = new String(chars);
        }
        
        return str;
    }
    
    /**
     * Returns the first index whose string equals name exactly, or -1.
     */
    public static int StringArrayMatchIndex(String[] str_arr, String name) {
        for (int i = 0; i < str_arr.length; i++)
            if (str_arr[i].compareTo(name) == 0)
                return i;
        return -1;
    }
    /**
     * Drops everything from the last '.', so "a/b.png" becomes "a/b"; a dot in a directory name
     * also counts, so "d.v/file" becomes "d".
     */
    public static String StringExcludeExt(String name) {
        int i; 
        i = name.lastIndexOf('.');
        
        if (i >= 0)
            name = name.substring(0, i);
        
        return name;
    }
    /**
     * Returns the extension with its dot, such as ".png", or "" when there is none.
     */
    public static String StringExt(String name) {
        int i; 
        i = name.lastIndexOf('.');
        
        if (i >= 0)
            name = name.substring(i);
        else
            name = "";
        
        return name;
    }
    /**
     * Cuts at the last '/'; a slash only at index 0 is ignored, so "/a" stays "/a".
     */
    public static String StringParentDirectory(String name) {
        int i; 
        i = name.lastIndexOf('/');
        
        if (i > 0) {
            name = name.substring(0, i);
        }
        
        return name;
    }
    /**
     * Keeps the part after the last '/', extension included; as above, a slash only at index 0
     * leaves the name unchanged.
     */
    public static String StringKickName(String name) {
        int i; 
        i = name.lastIndexOf('/');
        
        if (i > 0) {
            name = name.substring(i+1);
        }
        
        return name;
    }
    /**
     * Same steps as StringKickName.
     */
    public static String StringKickName_IncludeExt(String name) {
        int i; 
        i = name.lastIndexOf('/');
        
        if (i > 0) {
        	name = name.substring(i+1);
        }
        
        return name;
    }
    

    /**
     * Returns false if anything already exists at dir, otherwise true after mkdir, whose own
     * result is ignored; mkdir creates a single level only.
     */
    public static boolean MakeDirectory(String dir)
    {
        File f = new File(dir);
        if (f.exists())
        {
            return false;
        }
        else
        {
            f.mkdir();
            return true;
        }
    }
    
    /**
     * Joins with exactly one '/'; a trailing or leading slash in the parts produces "//".
     */
    public static String DirectoryCombine(String s1, String s2) {
         return s1 + '/' + s2;
    }
    public static String DirectoryCombine_FullPath(String str) {
        return str;
    }
    
    /**
     * The Compare overloads test exact equality through compareTo returning 0.
     */
    public static boolean Compare(String str, char[] ch) {
        return new String(ch).compareTo(str) == 0;
    }
    public static boolean Compare(String str1, String str2) {
        return str1.compareTo(str2) == 0;
    }
    public static boolean Compare(char[] ch1, char[] ch2) {
        return new String(ch1).compareTo(new String(ch2)) == 0;
    }
    public static boolean Compare(String str, char[] ch,int pos, int len) {
        return str.compareTo(new String(ch, pos, len)) == 0;
    }
    
    /**
     * Prefix test: true when longStr starts with shortStr; a longer shortStr is false.
     */
    public static boolean ComparePart(String shortStr, String longStr) {
        if (shortStr.length() > longStr.length())
            return false;
        return shortStr.compareTo(longStr.substring(0, shortStr.length())) == 0;
    }
    
    /**
     * True only when str is strictly longer than cons.DIRECTORY_ROOT and begins with it, so the
     * root itself does not count.
     */
    public static boolean IncludeRootPath(String str) {
        if (str.length() <= cons.DIRECTORY_ROOT.length()) return false;
        return (str.substring(0, cons.DIRECTORY_ROOT.length()).compareTo(cons.DIRECTORY_ROOT) == 0);
    }
    /**
     * Paths outside the root come back unchanged.
     */
    public static String ReturnRelativePath(String path) {
        String str;
        
        if (!IncludeRootPath(path)) return path;
        
        // 시작하는 곳의 길이를 지운다
        str = path.substring(cons.DIRECTORY_ROOT.length());
        
        // "/"를 빼낸다. 
        for (int i = 0; i < str.length(); i++)
        {
            // The first character that is not '/' starts the relative part; if only slashes follow
            // the root, the original full path is returned.
            if (!str.substring(i, i + 1).equals("/")) {
                path = str.substring(i);
                break;
            }
        }
        
        return path;
    }
    
}
