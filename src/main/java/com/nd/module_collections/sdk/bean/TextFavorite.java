/*
 * Builds a favorite of type TEXT, creating its content holder if the base class left it null, then
 * stores the text in it.
 */
package com.nd.module_collections.sdk.bean;

public class TextFavorite extends Favorite {
    protected TextFavorite(){
        content_type="TEXT"; 

    }
    public TextFavorite(String pText){
        super();
        content_type="TEXT";
        if (content==null){
            content=new Content();
        }
        content.text=pText;
    }
}
