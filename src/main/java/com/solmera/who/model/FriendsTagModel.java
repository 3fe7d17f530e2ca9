/*
 * Response listing people with their tags and person info, along with a total and label strings.
 * Person can be written to and rebuilt from a Parcel, where the label list goes first and the info
 * second.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FriendsTagModel extends DataModel{
    /**
     * Holds a total, label strings and a list of people; total starts at zero.
     */
    public class FriendsTagModelResult {
        public FriendsTagModelResult() {
            total = 0;
        }

        public int total;
        public ArrayList<String> label;
        public ArrayList<Person> list ;
    }
    public static class Person implements Parcelable{
        /**
         * Writes the label list and then the info; the parcel constructor reads them back in that
         * same order.
         */
        public void writeToParcel(Parcel paramParcel, int paramInt){
            paramParcel.writeList(this.label);
            paramParcel.writeParcelable(this.info, paramInt);
        }
        public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
            
            @Override
            public Person[] newArray(int size) {
                return new Person[size];
            }
            
            @Override
            public Person createFromParcel(Parcel source) {
                return new Person(source);
            }
        };
        /**
         * No-argument constructor for building a Person without a parcel.
         */
        public Person(){};
        Person(Parcel localParcel)
        {
          // label has no initializer, so a list must exist before reading into it
          this.label = new ArrayList<TagModel>();
          localParcel.readList(this.label, TagModel.class.getClassLoader());
          this.info = ((PersonInfo)localParcel.readParcelable(PersonInfo.class.getClassLoader()));
        }
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * Null until assigned on a Person built with the no-argument constructor; the parcel
         * constructor always creates it.
         */
        public ArrayList<TagModel> label;
        public PersonInfo info ;
    }
    
    public FriendsTagModelResult result;

}
