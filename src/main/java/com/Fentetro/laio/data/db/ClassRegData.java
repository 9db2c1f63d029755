/*
 * Class shift row with Id, Name and an IsDel deletion flag, exposed through plain getters and
 * setters on private fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 班次 (table laio_class_reg). Field names are the table's column names.
 */
public class ClassRegData extends BaseData {

    private int Id;
    private String Name;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
