/*
 * Loads every AniListPack from one data file into static tables and looks packs up by index.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class AniListPackManage
{
    public static AniListPack[] aniPackList;
    public static int aniListCount;

    public AniListPack getAniListPackById(int _id)
    {
        // Loading assigns id = i, so an id is also its array index; an out-of-range id, or any id
        // before a load, returns null.
        if (_id >= 0 && _id < aniListCount)
            return aniPackList[_id];
        else
            return null;
    }

    public boolean LoadAniPackManage()
    {
        String dat_name = "data/f_anipack.dat";
        dat_name = ClbUtil.DirectoryCombine_FullPath(dat_name);

        byte[] buf = ClbLoader.Load_FileData_byName(dat_name);

        // A missing file returns false and leaves any tables loaded earlier as they were.
        if (buf != null)
        {
            int index = 0;

            //获取aniListPack编组的个数
            aniListCount = ClbUtil.readShort(buf, index);
            // Layout: a 2-byte pack count, then for each pack one count byte followed by that many
            // serialized AniLists.
            index += 2;

            aniPackList = new AniListPack[aniListCount];
            for (int i = 0; i < aniListCount; i++)
            {
                aniPackList[i] = new AniListPack();
                aniPackList[i].id = (short) i;
                aniPackList[i].listCount = buf[index++];

                aniPackList[i].aniList = new AniList[aniPackList[i].listCount];
                for (int j = 0; j < aniPackList[i].listCount; j++)
                {
                    aniPackList[i].aniList[j] = ClbLoader.ReadBinary_AniList(buf, index);
                    // index is replaced, not incremented, by the value ClbLoader leaves in
                    // size_ReadBinary_AniList; the next list is read from there.
                    index = ClbLoader.size_ReadBinary_AniList;
                }
            }//for
            return true;
        } else
            return false;
    }
}
