// Build tool run by android.sh: the served PictureSelector (v2.7.3-rc05) has no video thumbnail on
// LocalMedia, which the app's code reads and writes (getVideoThumb/setVideoThumb); this adds that
// one String property to the library's class file.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Takes one argument, the path of a compiled class file, and overwrites that file in place with
 * the same class plus a private String field videoThumb and its public getter and setter.
 */
public class AddVideoThumb {
    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[0]);
        ClassReader reader = new ClassReader(Files.readAllBytes(file));
        // The class's internal name, used as the owner in the GETFIELD and PUTFIELD instructions
        // so they refer to the field added to this same class.
        String owner = reader.getClassName();
        // Passing the reader lets ASM copy unchanged methods straight across. Flags 0 means ASM
        // computes neither max stack nor frames, so each new method must give its own visitMaxs
        // values.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public void visitEnd() {
                // Members are added in visitEnd, after every existing member has been copied. The
                // input class must not already declare videoThumb or these accessors, or the
                // output holds duplicates.
                visitField(Opcodes.ACC_PRIVATE, "videoThumb", "Ljava/lang/String;", null, null).visitEnd();
                MethodVisitor get = visitMethod(Opcodes.ACC_PUBLIC, "getVideoThumb", "()Ljava/lang/String;", null, null);
                get.visitCode();
                get.visitVarInsn(Opcodes.ALOAD, 0);
                get.visitFieldInsn(Opcodes.GETFIELD, owner, "videoThumb", "Ljava/lang/String;");
                get.visitInsn(Opcodes.ARETURN);
                // Max stack 1 holds the loaded this and then the field value. Max locals 1 is just
                // this.
                get.visitMaxs(1, 1);
                get.visitEnd();
                MethodVisitor set = visitMethod(Opcodes.ACC_PUBLIC, "setVideoThumb", "(Ljava/lang/String;)V", null, null);
                set.visitCode();
                set.visitVarInsn(Opcodes.ALOAD, 0);
                set.visitVarInsn(Opcodes.ALOAD, 1);
                set.visitFieldInsn(Opcodes.PUTFIELD, owner, "videoThumb", "Ljava/lang/String;");
                set.visitInsn(Opcodes.RETURN);
                // Max stack 2 holds this and the argument together. Max locals 2 are this and the
                // String parameter.
                set.visitMaxs(2, 2);
                set.visitEnd();
                super.visitEnd();
            }
        }, 0);
        // Replaces the input file with the rewritten bytes.
        Files.write(file, writer.toByteArray());
    }
}
