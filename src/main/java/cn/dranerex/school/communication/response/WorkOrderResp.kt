package cn.dranerex.school.communication.response

/** The work order list: a [WorkOrder] is both the list's envelope and its rows. */
typealias WorkOrderResp = WorkOrder
