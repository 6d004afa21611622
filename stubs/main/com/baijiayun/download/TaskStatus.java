// Stand-in for the BaijiaYun download SDK (com.baijiayun.download): the state of a download task.
package com.baijiayun.download;

public enum TaskStatus {
    New, Downloading, Finish, Error, Cancel
}
