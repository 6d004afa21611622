/*
 * Wraps the Room database in a process-wide singleton and sends every read and write through the
 * three DAOs. The database is built once in the constructor and is closed by killSelf. Login and
 * picture writes choose between insert and update by first querying for an existing row. Only the
 * login path runs inside a transaction.
 */
package cn.dranerex.school.db

import android.content.Context
import androidx.room.Room
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.db.model.CourseStudyRecordModel
import cn.dranerex.school.db.model.StaticPicsModel
import com.galvebex.baselibrary.delegate.DatabaseDelegate

class AppDataBaseHelper(context:Context): DatabaseDelegate{

    companion object{
        @Volatile
        var INSTANCE:AppDataBaseHelper?=null

        /**
         * The unlocked check skips the lock once the instance exists. The second check inside the
         * lock stops two threads that both saw null from each building a database. The application
         * context is stored instead of the caller's context.
         */
        fun getInstance(context: Context):AppDataBaseHelper{
            if(INSTANCE==null){
                synchronized(AppDataBaseHelper::class){
                    if(INSTANCE==null){
                        INSTANCE= AppDataBaseHelper(context.applicationContext)
                    }
                }
            }
            return INSTANCE!!
        }
    }

    val appDataBase:AppDataBase

    init {
        // Queries may run on the main thread. When the version changes and no migration is given,
        // all tables are dropped and recreated, so stored logins and records are lost.
        appDataBase = Room.databaseBuilder(context,AppDataBase::class.java,"aihua+db1.0.0")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    fun getLoginUser():LoginModel?{
        return appDataBase.loginDao().selectLoginUser()

    }

    fun updateLoginUser(loginModel: LoginModel){
        val dao = appDataBase.loginDao()
        // The read and the write share one transaction, so the table keeps at most one row. A
        // different customerId clears the table and inserts the new user; the same customerId
        // updates the stored row.
        appDataBase.runInTransaction {
            val model = dao.selectLoginUser()
            if (model == null) {
                dao.insert(loginModel)
            }else{
                if(model.customerId!=loginModel.customerId){
                    //如果不是一个用户，则顶号
                    insertTopLoginUser(loginModel)
                }else{
                    dao.updateLoginUser(loginModel)
                }

            }
        }

    }

    fun updatePic(model: StaticPicsModel){
        // Inserts when no row has this courseId, and otherwise updates the existing row.
        if(queryStaticPic(model.courseId)==null){
            appDataBase.picDao().insert(model)
        }else{
            appDataBase.picDao().updatePic(model)
        }

    }
    fun queryStaticPic(id:String):StaticPicsModel?{
        return appDataBase.picDao().selectPic(id)
    }


    fun insertTopLoginUser(loginModel: LoginModel){
        cleanUser()
        appDataBase.loginDao().insert(loginModel)
    }

    fun cleanUser(){
        appDataBase.loginDao().cleanUser()
    }

    fun insertToCourseRecord(recordModel:CourseStudyRecordModel){
        appDataBase.courseStudyDao().insert(recordModel)

    }

    fun updateCourseRecord(recordModel:CourseStudyRecordModel){
        appDataBase.courseStudyDao().updateCourseStudyRecord(recordModel)
    }

    fun clearCourseRecord(userId:String){
        appDataBase.courseStudyDao().cleanCourseStudyRecord(userId)
    }

    fun selectCourseRecord(userId:String, cpId: String): CourseStudyRecordModel? {
        return appDataBase.courseStudyDao().selectCourseStudyRecord(userId,cpId)
    }

    fun selectUserCourseStudyRecord(userId:String):MutableList<CourseStudyRecordModel>{
        return appDataBase.courseStudyDao().selectUserCourseStudyRecord(userId)
    }

    override fun initDelegate() {

    }

    override fun delegateConfigure() {

    }

    override fun killSelf() {
        appDataBase.close()
    }
}
