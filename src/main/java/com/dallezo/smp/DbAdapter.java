/*
 * Keeps the app's local SQLite copy of students, teachers, school and daily attendance.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and calls onUpgrade when
 * DBVERSION rises; the insert and query helpers then work on the tables onCreate made. The active
 * column tracks which student is current: update_activestudent writes it and get_active_student
 * reads it, so get_active_student returns a filled object only after update_activestudent has run.
 * delete_data empties all four tables but keeps their schema.
 */
package com.dallezo.smp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.domain.Teacher_Domain;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "smprogram.db";


    /**
     * Raising this number makes Android call onUpgrade on the existing file instead of onCreate.
     */
    public static final int DBVERSION = 1;

    public static final String STUDENT_TABLE = "students";
    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_SYSTEM_ID = "student_system_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String STUDENT_CLASS = "student_class";
    public static final String STUDENT_SECTION = "student_section";
    public static final String STUDENT_CLASS_ID = "class_id";
    public static final String STUDENT_SECTION_ID = "section_id";
    public static final String STUDENT_YEAR = "student_year";
    /**
     * Stored as text. update_activestudent writes '1' for the current student and '0' for every
     * other row, and insert_student leaves it unset.
     */
    public static final String STUDENT_DEFAULT = "active";




    public static final String TEACHER_TABLE = "teacher";
    public static final String TEACHER_ID = "teacher_id";
    public static final String TEACHER_SYSTEM_ID = "teacher_system_id";
    public static final String TEACHER_NAME = "teacher_name";



    public static final String SCHOOL_TABLE = "school";
    public static final String SCHOOL_ID = "school_id";
    public static final String SCHOOL_TITLE = "school_title";
    public static final String SCHOOL_ADDRESS = "school_address";

    /**
     * Only the file name and version are passed here; the database is opened lazily by the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DbAdapter(Context applicationcontext) {
        super(applicationcontext, DATABASE_NAME, null, DBVERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String query;

        // None of the student, teacher or school tables has a primary key, so inserting the same
        // student twice keeps both rows.
        query = "create table " + STUDENT_TABLE + "(" + STUDENT_ID +" integer , "+STUDENT_SYSTEM_ID + " integer, " + STUDENT_NAME + " text,"+STUDENT_CLASS+" text"+","+STUDENT_SECTION+" text"+","+STUDENT_CLASS_ID+" text"+
                ", "+STUDENT_SECTION_ID+" text,"+STUDENT_YEAR+" text, "+STUDENT_DEFAULT+" text"+")";

        db.execSQL(query);

        query = "create table " + TEACHER_TABLE + "(" + TEACHER_ID + " integer , "+TEACHER_SYSTEM_ID + " integer, " + TEACHER_NAME + " text)";
        db.execSQL(query);


        query = "create table " + SCHOOL_TABLE + "(" + SCHOOL_ID + " integer , "+SCHOOL_TITLE + " integer, " + SCHOOL_ADDRESS + " text)";
        db.execSQL(query);

      // Unlike the three tables above, this one is created only when absent, and check_attend
      // matches its entrydate as text.
      query = "CREATE TABLE IF NOT EXISTS attendance(attendanceid text,entrydate date,attendance text,remarks text,studentid text) ";
      db.execSQL(query);


    }

    /**
     * Upserts one day's mark for one student. check_attend reports whether a row already exists
     * for this date and student, and that answer picks insert or update.
     */
    public void insert_attendence(String entrydate, String attendance, String studentid,String remarks, String attendanceid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();

       values.put("attendanceid", attendanceid);
       values.put("entrydate", entrydate);
       values.put("attendance", attendance);
       values.put("studentid", studentid);
        values.put("remarks", remarks);


        String empty = check_attend(entrydate,studentid);
        // The sentinel "emp" means no row matched. Any other value is an existing mark, and the
        // update then matches rows by attendanceid rather than by date and student.
        if(empty.equals("emp"))
        {
            sqLiteDatabase.insert("attendance", null, values);
        }
        else
        {  sqLiteDatabase.update("attendance", values, "attendanceid=?", new String[]{String.valueOf(attendanceid)});
        }

    }

    /**
     * Returns the attendance value of the last row whose entrydate ends with the given text and
     * whose studentid matches. It returns "emp" when no row matches.
     */
    public String check_attend(String entrydate,String studentid) {

         String attendance= "emp";
         String str = "SELECT * FROM attendance where entrydate LIKE ? and studentid=?";
         SQLiteDatabase database = getWritableDatabase();
         // The leading % makes LIKE accept any stored entrydate that ends with the given
         // entrydate, so a stored value with extra text before it still counts.
         Cursor cursor = database.rawQuery(str, new String[]{"%" + entrydate, String.valueOf(studentid)});


         if (cursor != null){
             if (cursor.moveToFirst()) {

                 // Each pass overwrites attendance, so when several rows match, the last one the
                 // cursor yields wins.
                 do{

                     attendance= cursor.getString(cursor.getColumnIndex("attendance"));
                 }while(cursor.moveToNext());
             }
             cursor.close();
         }

         return attendance;

     }




    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Re-runs onCreate on the existing database without dropping any table first.
        onCreate(sqLiteDatabase);
    }

    public long insert_student(Student_domain student) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STUDENT_ID, student.getStudent_id());
        values.put(STUDENT_SYSTEM_ID, student.getStudent_system_id());
        values.put(STUDENT_NAME, student.getStudent_name());
        values.put(STUDENT_YEAR, student.getYear());
        values.put(STUDENT_CLASS, student.getSclass());
        values.put(STUDENT_SECTION, student.getSecion());
        values.put(STUDENT_SECTION_ID, student.getSection_id());
        values.put(STUDENT_CLASS_ID, student.getClass_id());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long id = sqLiteDatabase.insert(STUDENT_TABLE, null, values);
        return id;
    }

    public long insert_teacher(Teacher_Domain teacher) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TEACHER_ID, teacher.getTeacher_id());
        values.put(TEACHER_SYSTEM_ID, teacher.getTeacher_system_id());
        values.put(TEACHER_NAME, teacher.getTeacher_name());
        long id = sqLiteDatabase.insert(TEACHER_TABLE, null, values);
        return id;
    }

    /**
     * Only student_id and student_name are filled on each object, and the other fields keep their
     * Student_domain defaults. An empty table gives an empty list.
     */
    public List<Student_domain> get_student_list() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<Student_domain> data = null;
        Student_domain student = null;
        String sql = "select * from " + STUDENT_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor != null) {
            data = new ArrayList<>();
            while (cursor.isAfterLast() == false) {
                student = new Student_domain();
                student.setStudent_id(cursor.getString(cursor.getColumnIndex(STUDENT_ID)));
                student.setStudent_name(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
                data.add(student);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Always returns a non-null object, because one instance is reused. With no row marked '1' it
     * comes back with no fields set, and with several such rows the last row read overwrites the
     * earlier values.
     */
    public Student_domain get_active_student() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Student_domain student = new Student_domain();
        String sql = "select * from " + STUDENT_TABLE+" where "+ STUDENT_DEFAULT+"='1'  ";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        cursor.moveToFirst();

        if (cursor != null) {
            while (cursor.isAfterLast() == false) {
                student.setStudent_id(cursor.getString(cursor.getColumnIndex(STUDENT_ID)));
                student.setStudent_name(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
                student.setSecion(cursor.getString(cursor.getColumnIndex(STUDENT_SECTION)));
                student.setSclass(cursor.getString(cursor.getColumnIndex(STUDENT_CLASS)));
                student.setClass_id(cursor.getString(cursor.getColumnIndex(STUDENT_CLASS_ID)));
                student.setSection_id(cursor.getString(cursor.getColumnIndex(STUDENT_SECTION_ID)));
                student.setYear(cursor.getString(cursor.getColumnIndex(STUDENT_YEAR)));
                student.setStudent_system_id(cursor.getString(cursor.getColumnIndex(STUDENT_SYSTEM_ID)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return student;
    }

    public void update_activestudent(Student_domain student)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Every row is cleared first and only then is the chosen one marked, which leaves only
        // rows with that student_id as '1'. Swapping the two statements would clear the mark just
        // set.
        String str = "update "+STUDENT_TABLE +" set "+STUDENT_DEFAULT+"='0'";
        sqLiteDatabase.execSQL(str);
        str = "update "+STUDENT_TABLE +" set "+STUDENT_DEFAULT+"='1' where  "+STUDENT_ID+"=?";
        // The id is bound as a text parameter rather than spliced into the SQL.
        sqLiteDatabase.execSQL(str, new Object[]{String.valueOf(student.getStudent_id())});
    }

    /**
     * Removes all rows from the four tables in turn. The tables remain and can be filled again
     * without onCreate.
     */
    public void delete_data()
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.execSQL("delete from "+STUDENT_TABLE);
        sqLiteDatabase.execSQL("delete from "+TEACHER_TABLE);
        sqLiteDatabase.execSQL("delete from "+SCHOOL_TABLE);
        sqLiteDatabase.execSQL("delete from attendance");

    }



}
