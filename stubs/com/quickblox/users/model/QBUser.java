// Stand-in for the call service's user record (QuickBlox QBUser): id, login, password, full name and tags.
package com.quickblox.users.model;

import app.chatsdk.helpers.collections.TagList;

/**
 * Plain bean for a call-service user: each getter returns what its setter last stored, or null
 * until set.
 */
public class QBUser implements java.io.Serializable {
    private Integer id;
    private String login;
    private String password;
    private String fullName;
    private TagList<String> tags;

    public QBUser() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public TagList<String> getTags() {
        return tags;
    }

    public void setTags(TagList<String> tags) {
        this.tags = tags;
    }
}
