// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): a group of a live room.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;

public class LPGroupItem {
    public int id;
    public LPResRoomGroupInfoModel.GroupItem groupItemModel;

    public LPGroupItem(int id) {
        this.id = id;
    }
}
