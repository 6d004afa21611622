// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the group info a room sends.
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomGroupInfoModel {
    public static class GroupItem {
        public int id;
        public String name;

        public GroupItem(int id) {
            this.id = id;
        }
    }
}
