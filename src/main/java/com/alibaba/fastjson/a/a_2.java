package com.alibaba.fastjson.a;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Base for generating Java source text with indentation.
 */
public abstract class a_2 {
    // indent unit and current indent depth
    private String     d_3 = "\t";
    private int        e  = 0;

    protected Class<?> a;
    protected Type     b;
    protected Appendable  c;

    public a_2(Class<?> clazz, Type type, Appendable out){
        this.a = clazz;
        this.b = type;
        this.c = out;
    }

    public a_2(Class<?> clazz, Appendable out){
        this(clazz, null, out);
    }

    // newline followed by indentation
    protected void b() throws IOException {
        this.c.append("\n");
        h();
    }
    
    // text, newline, then indentation
    protected void a(String text) throws IOException {
        this.c.append(text);
        this.c.append("\n");
        h();
    }
    
    protected void b(String text) throws IOException {
        this.c.append(text);
    }

    // package declaration of the target class
    protected void c() throws IOException {
        b("package ");
        b(this.a.getPackage().getName());
        a("");
    }

    // opens a deserializer class
    protected void c(String className) throws IOException {
        b("public class ");
        b(className);
        b(" implements ObjectDeserializer {");
        g();
        b();
    }

    // closes the class
    protected void d() throws IOException {
        f();
        b();
        b("}");
        b();
    }

    // field declaration
    protected void a(String name, Class<?> feildClass) throws IOException {
        if (feildClass == char[].class) {
            b("char[]");
        }
        
        b(" ");
        b(name);
        a("");
    }
    
    // constructor header
    protected void d(String className) throws IOException {
        b("public ");
        b(className);
        a("");
        g();
    }
    
    public abstract void a() throws IOException ;

    // closes a block
    protected void e() throws IOException {
        f();
        b("}");
        b();
    }
    
    public void f() {
        this.e --;
    }

    public void g() {
        this.e ++;
    }

    public void h() throws IOException {
        for (int i = 0; i < this.e; ++i) {
            b(this.d_3);
        }
    }

    // class name with nested-class separators as dots
    protected void a(Class<?> clazz) throws IOException {
        String name = clazz.getName().replace('$', '.');
        b(name);
    }
}
