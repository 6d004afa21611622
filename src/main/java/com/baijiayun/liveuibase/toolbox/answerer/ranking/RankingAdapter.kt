/*
 * Shows an answer-ranking list in which each row carries a rank, name, group, correctness icon and
 * praise score, and lets the user pick rows to praise. Tapping a row adds or removes its user
 * number in waitPraiseList, and after each tap the adapter sends SelectedListener a status: 0 for
 * none picked, 1 for some, 2 for every row not yet praised. Callers pick or clear all rows through
 * selectAll and read the picks with getWaitPraiseList. They confirm each user with praisedUser,
 * which moves that user to hasPraisedList and reports -1 once every row is praised.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.livecore.models.LPAnswerRankModel
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingItemBinding

class RankingAdapter(
        private val context: Context,
        private var lpGroupItems: List<LPGroupItem>,
        private var currentGroup: LPResRoomGroupInfoModel.GroupItem,
        private var awardValue: LPInteractionAwardModel.AwardValue? = null,
        private val selectedListener: SelectedListener
) : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {

    /**
     * Rows in display order; the same list instance is refilled by setRankList.
     */
    private var rankContentList: ArrayList<LPAnswerRankModel.AnswerRankContent> = arrayListOf()
    /**
     * Answer details keyed by user number; null until updateDetail is called.
     */
    private var userNumber2DetailMap: Map<Any, LPUserAnswerDetail>? = null
    /**
     * User numbers picked for praise but not yet confirmed; filled by row taps and selectAll,
     * emptied by praisedUser and reset.
     */
    private val waitPraiseList = arrayListOf<String>()
    /**
     * User numbers confirmed by praisedUser; setRankList clears neither list, only reset does.
     */
    private val hasPraisedList = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RankingViewHolder(BjyBaseAnswerWindowRankingItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_base_answer_window_ranking_item, parent, false)
    ))

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val binding = holder.binding
        val rankContent = rankContentList[position]

        // Praised rows hide the selector as INVISIBLE, keeping its space; other rows show it
        // selected when the user is waiting for praise.
        if (hasPraisedList.contains(rankContent.userNumber)) {
            binding.viewSelect.visibility = View.INVISIBLE
            binding.root.isClickable = false
        } else {
            binding.viewSelect.visibility = View.VISIBLE
            binding.root.isClickable = true
            binding.viewSelect.isSelected = waitPraiseList.contains(rankContent.userNumber)
        }
        // Toggles the pick, then reports status: with 5 rows of which 2 are praised, picking the
        // third remaining user gives 3 == 5 - 2 and reports 2; unpicking everyone reports 0.
        binding.root.setOnClickListener {
            val isSelect = binding.viewSelect.isSelected
            if (isSelect) {
                waitPraiseList.remove(rankContent.userNumber)
            } else {
                waitPraiseList.add(rankContent.userNumber)
            }
            binding.viewSelect.isSelected = !isSelect
            when {
                waitPraiseList.size == 0 -> callBackSelected(0)
                waitPraiseList.size == (rankContentList.size - hasPraisedList.size) -> callBackSelected(2)
                else -> callBackSelected(1)
            }
        }

        // Cleared first because holders are reused and a recycled row may still carry a medal
        // background.
        binding.tvRankingNumber.setBackgroundResource(0)
        // Group id 0 is the overall ranking: ranks 1 to 3 get medal backgrounds with blank text
        // and other ranks show the number; inside a group every rank shows as a number.
        if (currentGroup.id == 0) {
            binding.tvRankingNumber.text = " "
            when (rankContent.rank) {
                1 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_first_icon)
                2 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_second_icon)
                3 -> binding.tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_third_icon)
                else -> binding.tvRankingNumber.text = rankContent.rank.toString()
            }
        } else {
            binding.tvRankingNumber.text = rankContent.rank.toString()
        }
        binding.tvRankingName.text = rankContent.userName
        // With no groups the group column is hidden; an unknown group id shows the placeholder
        // name from getGroupItemWithId.
        if (lpGroupItems.isEmpty()) {
            binding.tvGroupName.visibility = View.GONE
        } else {
            binding.tvGroupName.visibility = View.VISIBLE
            binding.tvGroupName.text = getGroupItemWithId(rankContent.groupId).groupItemModel.name
        }
        // A user with no detail entry, or no map yet, gets the wrong-answer icon, the same as an
        // incorrect answer.
        binding.ivAnswerTrueOrFalse.setImageResource(userNumber2DetailMap?.get(rankContent.userNumber)?.let {
            if (it.isCorrect) {
                R.drawable.base_answer_true_icon
            } else {
                R.drawable.base_answer_false_icon
            }
        } ?: R.drawable.base_answer_false_icon)
        // The if expression sets the score's visibility while yielding the format argument: the
        // count for the current award type when hasPraiseValue holds, else 0 with the text hidden.
        binding.tvPraiseScore.text = context.getString(R.string.base_ranking_score, if (hasPraiseValue(rankContent.userNumber)) {
            binding.tvPraiseScore.visibility = View.VISIBLE
            awardValue!!.recordAward[rankContent.userNumber]!!.typeCount[awardValue!!.awardType]
        } else {
            binding.tvPraiseScore.visibility = View.INVISIBLE
            0
        })
    }

    /**
     * True only when awardValue is set, recordAward is non-empty, holds the user with a typeCount,
     * and that typeCount's "praise" entry is not 0; a missing "praise" key gives null, which also
     * passes.
     */
    private fun hasPraiseValue(userNumber: String): Boolean = awardValue?.run {
        return recordAward.isNotEmpty() && recordAward[userNumber] != null && recordAward[userNumber]?.typeCount != null && (recordAward[userNumber]?.typeCount?.get("praise") != 0)
    } ?: false

    /**
     * Linear search by id; with no match it builds a new item with id 0 and a fixed placeholder
     * name instead of returning null.
     */
    private fun getGroupItemWithId(gid: Int): LPGroupItem {
        for (item in lpGroupItems) {
            if (item.id == gid) {
                return item
            }
        }
        return LPGroupItem(0).apply {
            groupItemModel = LPResRoomGroupInfoModel.GroupItem(0).apply {
                name = "全部分组"
            }
        }
    }

    override fun getItemCount(): Int {
        return rankContentList.size
    }


    fun setRankList(list: List<LPAnswerRankModel.AnswerRankContent>) {
        rankContentList.clear()
        rankContentList.addAll(list)
        notifyDataSetChanged()
    }

    fun updateDetail(ranks: Map<Any, LPUserAnswerDetail>?) {
        userNumber2DetailMap = ranks
        notifyDataSetChanged()
    }

    fun updateAward(awardModel: LPInteractionAwardModel.AwardValue?) {
        awardValue = awardModel
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so the new groups and current group appear only at the next bind.
     */
    fun updateGroups(groups: List<LPGroupItem>, selectedGroupItem: LPResRoomGroupInfoModel.GroupItem) {
        this.lpGroupItems = groups
        this.currentGroup = selectedGroupItem
    }


    /**
     * Status 2 adds each user who is neither praised nor already picked, so no duplicates enter;
     * any other value clears the picks. The listener is not called here.
     */
    fun selectAll(status: Int) {
        if (status == 2) {
            rankContentList.forEach {
                if (!hasPraisedList.contains(it.userNumber) && !waitPraiseList.contains(it.userNumber)) waitPraiseList.add(it.userNumber)
            }
        } else {
            waitPraiseList.clear()
        }
        notifyDataSetChanged()
    }

    fun callBackSelected(selectedStatus: Int) {
        selectedListener.selected(selectedStatus)
    }

    /**
     * Returns a copy, so callers can't change the adapter's picks.
     */
    fun getWaitPraiseList(): List<String> {
        return ArrayList(waitPraiseList)
    }

    fun isPraisedFull(): Boolean {
        return hasPraisedList.size == rankContentList.size
    }

    /**
     * Moves the user only if currently picked, then reports -1 when the praised count equals the
     * row count, else 0; rows are not redrawn.
     */
    fun praisedUser(userNumber: String) {
        if (waitPraiseList.contains(userNumber)) {
            waitPraiseList.remove(userNumber)
            hasPraisedList.add(userNumber)
        }
        if (hasPraisedList.size == rankContentList.size) {
            selectedListener.selected(-1)
        } else {
            selectedListener.selected(0)
        }
    }
    /**
     * Clears picks and praises without redrawing or calling the listener.
     */
    fun reset(){
        waitPraiseList.clear()
        hasPraisedList.clear()
    }

    class RankingViewHolder(val binding: BjyBaseAnswerWindowRankingItemBinding) : RecyclerView.ViewHolder(binding.root)


    interface SelectedListener {
        fun selected(selectStatus: Int)
    }
}
