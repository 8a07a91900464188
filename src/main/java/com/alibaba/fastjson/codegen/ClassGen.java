/*
 * Writes Java source text to an Appendable and keeps a current indent depth, which println applies
 * after each newline. A subclass implements gen and calls the helpers in order: printPackage,
 * beginClass, fields and constructor blocks, then endClass. Each begin call must be paired with
 * its end call so that raising and lowering the depth balance out. clazz supplies the package and
 * class names, while type is optional and null under the two-argument constructor.
 */
package com.alibaba.fastjson.codegen;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Base for generating Java source text with indentation.
 */
public abstract class ClassGen {
    // indent unit and current indent depth
    private String     indent = "\t";
    /**
     * Number of indent units written after each newline; printIndent writes nothing while it is
     * zero or below.
     */
    private int        indentCount = 0;

    protected Class<?> clazz;
    protected Type     type;
    protected Appendable  out;

    public ClassGen(Class<?> clazz, Type type, Appendable out){
        this.clazz = clazz;
        this.type = type;
        this.out = out;
    }

    public ClassGen(Class<?> clazz, Appendable out){
        this(clazz, null, out);
    }

    // newline followed by indentation
    protected void println() throws IOException {
        this.out.append("\n");
        // The indentation goes right after the newline, so it belongs to the next line; a depth
        // change made after this call does not reach the line already started.
        printIndent();
    }
    
    // text, newline, then indentation
    protected void println(String text) throws IOException {
        this.out.append(text);
        this.out.append("\n");
        printIndent();
    }
    
    protected void print(String text) throws IOException {
        this.out.append(text);
    }

    // package declaration of the target class
    protected void printPackage() throws IOException {
        print("package ");
        print(this.clazz.getPackage().getName());
        println("");
    }

    // opens a deserializer class
    protected void beginClass(String className) throws IOException {
        print("public class ");
        print(className);
        print(" implements ObjectDeserializer {");
        // The depth is raised before println, so the first member line comes out one level in.
        incrementIndent();
        println();
    }

    // closes the class
    protected void endClass() throws IOException {
        // The depth is lowered before the newline, so the closing brace lands one level out.
        decrementIndent();
        println();
        print("}");
        println();
    }

    // field declaration
    protected void genField(String name, Class<?> feildClass) throws IOException {
        if (feildClass == char[].class) {
            print("char[]");
        }
        
        print(" ");
        print(name);
        println("");
    }
    
    // constructor header
    protected void beginInit(String className) throws IOException {
        print("public ");
        print(className);
        println("");
        // The depth rises only after the newline, so the line printed right after beginInit stays
        // at the old depth; the deeper indent starts after the next println.
        incrementIndent();
    }
    
    public abstract void gen() throws IOException ;

    // closes a block
    protected void endInit() throws IOException {
        decrementIndent();
        print("}");
        println();
    }
    
    public void decrementIndent() {
        this.indentCount --;
    }

    public void incrementIndent() {
        this.indentCount ++;
    }

    public void printIndent() throws IOException {
        for (int i = 0; i < this.indentCount; ++i) {
            print(this.indent);
        }
    }

    // class name with nested-class separators as dots
    protected void printClassName(Class<?> clazz) throws IOException {
        // Example: a nested class a.b.Outer$Inner prints as a.b.Outer.Inner, the form source code
        // uses.
        String name = clazz.getName().replace('$', '.');
        print(name);
    }
}
