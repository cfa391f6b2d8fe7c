package com.gardavik.ui.language;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Picks one of four values using the index from getCurrentLocaleType: 0 Chinese, 1 French, 2
 * Spanish, and any other value, including 3 for English, takes the "others" argument.
 */
public class LanguageUtils {
    /**
     * 多语言下设置TextView文字
     * @param view      TextView控件
     * @param chinese   中文
     * @param franch    法文
     * @param spanish   西班牙语
     * @param others    其他语言
     **/
    public static void setTextView(TextView view, String chinese,String franch,String spanish,String others){
        // Each call resolves the locale again and, as a side effect, writes the "languageType"
        // preference.
        int  language= getCurrentLocaleType();
        switch (language) {
            case 0://中文
                view.setText(chinese);
                break;
            case 1://法文
                view.setText(franch);
                break;
            case 2://西班牙语
                view.setText(spanish);
                break;
            // English (index 3) and any unexpected index end up here.
            default://其他语言
                view.setText(others);
                break;
        }
    }


    /**
     * 多语言下设置imageview资源文件
     * @param imageview      imageview控件
     * @param chinese   中文
     * @param franch    法文
     * @param spanish   西班牙语
     * @param others    其他语言
     **/
    public static void setImageResource(ImageView imageview, int chinese, int franch, int spanish, int others){
        // Same index mapping as setTextView; English uses the "others" resource.
        int  language= getCurrentLocaleType();
        switch (language) {
            case 0://中文
                imageview.setImageResource(chinese);
                break;
            case 1://法文
                imageview.setImageResource(franch);
                break;
            case 2://西班牙语
                imageview.setImageResource(spanish);
                break;
            default://其他语言
                imageview.setImageResource(others);
                break;
        }
    }
    /**
     * 多语言下设置imageview资源文件
     * @param imageview      imageview控件
     * @param chinese: 中文图片
     * @param others   其他国家语言图片
     **/
    public static void setImageResource(ImageView imageview, int chinese,int others){
        // Only Chinese gets its own image; French, Spanish and every other language share
        // "others".
        setImageResource(imageview,chinese,others,others,others);
    }

    /**
     * 多语言下读取文字资源
     * @param chinese   中文
     * @param franch    法文
     * @param spanish   西班牙语
     * @param others    其他语言
     **/
    public static String getTranslateText(String chinese, String franch ,String spanish, String others){
         // The switch has a default, so every path overwrites this empty initial value. The result
         // is null only if the chosen argument is null.
         String content="";
        int  language= getCurrentLocaleType();
        switch (language) {
            case 0://中文
                content= chinese;
                break;
            case 1://法文
                content=franch;
                break;
            case 2://西班牙语
                content=spanish;
                break;
            default://其他语言
                content=others;
                break;
        }
        return content;
    }

    /**
     *操作中，请稍等……
     * @param cn   中文
     * @return
     */
    public static String getOperationInPrompt(String cn) {
        // The caller supplies only the Chinese text; the French, Spanish and fallback texts are
        // fixed here. The same pattern applies to every method that takes "cn".
        return getTranslateText(cn,"En cours d'exécution","En funcionamiento","In operation");
    }

    /**
     *操作失败
     * @param cn   中文
     * @return
     */
    public static String getOperationFailPrompt(String cn){
        return getTranslateText(cn,"échec de l'opération","Error en la operación","operation failure");
    }

    /**
     *操作成功
     * @param cn   中文
     * @return
     */
    public static String getOperationSuccessPrompt(String cn){
        return getTranslateText(cn,"Opération réussie","Operación correcta","Successful operation");
    }


   /**
     *加载失败
     * @param cn   中文
     * @return
     */
    public static String getLoadFailPrompt(String cn) {
        return getTranslateText(cn,"Echec du chargement","Error al cargar","Failed to load");
    }


    /**
     *暂无数据
     * @param cn   中文
     * @return
     */
    public static String getNotDataPrompt(String cn) {
        return getTranslateText(cn,"Aucune donnée disponible","No se dispone de datos","No data");
    }


    /**
     *请填写……
     * @param cn   中文
     * @return
     */
    public static String getPleaseFillIn(String cn){
        return getTranslateText(cn,"Veuillez remplir","Por favor completar","Please fill in");
    }

    /**
     *请选择……
     * @param cn   中文
     * @return
     */
    public static String getPleaseChoose(String cn){
        return getTranslateText(cn,"Sélectionner","Seleccione","Choose");
    }

    /**
     *保存
     * @return
     */
    public static String getSaveText() {
        // Takes no arguments: all four texts are fixed. Changing one language means editing this
        // call.
        return getTranslateText("保存","Ebregustrer","Guardar","Save");
    }


    /**
     *元
     * @return
     */
    public static String getRMBText() {
        // Chinese gets the word "元"; every other language shows only the symbol "￥".
        return getTranslateText("元","￥","￥","￥");
    }

    /**
     *关闭
     * @return
     */
    public static String getCloseText() {
        return getTranslateText("关闭","Fermer","Cierra","Close");
    }

    /**
     *温馨提示
     * @return
     */
    public static String getKindlyReminder(String cn) {
        return getTranslateText(cn,"Conseils","Sugerencia","Kindly reminder");
    }


    /**
     * Returns 0 to 3. Each call writes "languageType" as a side effect.
     */
    public static int getCurrentLocaleType() {
       return LocalManageUtil.getCurrentLocaleType();
    }


    /**
     *是
     * @return
     */
    public static String getYesTest() {
        return getTranslateText("是","Oui","Sí","Yes");
    }
    /**
     *否
     * @return
     */
    public static String getNoTest() {
        return getTranslateText("否","Non","No","No");
    }

    /**
     * Fixed text in all four languages; the caller cannot override the Chinese text.
     */
    public static String getNoFreeShipping() {
        return getTranslateText("不包邮","Pas de courrier","No enviar correo","No Free Shipping");
    }

    public static String getFreeShipping() {
        return getTranslateText("包邮","Paquet postal","Correo postal","Free Shipping");
    }

    /**
     *删除
     * @return
     */
    public static String getDeleteText() {
        return getTranslateText("删除","Supprimer","Eliminar","Delete");
    }


    /**
     *停用
     * @return
     */
    public static String getForbiddenText() {
        return getTranslateText("停用","Désactiver","Desactivar","Forbidden");
    }
    /**
     *确定
     * @return
     */
    public static String getConfirmText() {
        return getTranslateText("确定","Confirmer","Aceptar","Confirm");
    }
    /**
     *取消
     * @return
     */
    public static String getCancleText() {
        return getTranslateText("取消","Annuler","Cancelar","Cancle");
    }


    /**
     *已关注
     * @return
     */
    public static String getAttText() {
        return getTranslateText("已关注","Abonné","Seguido","Followed");
    }

    /**
     *+关注
     * @return
     */
    public static String getAddAttText() {
        return getTranslateText("+关注","S'abonner","Seguir","Follow");
    }

    /**
     *读取失败,请稍后重试
     * @return
     */
    public static String getReadFailText() {
        return getTranslateText("读取失败,请稍后重试","échec de lecture, Veuillez réessayer plus tard","Error al leer. inténtelo de Nuevo más tarde","Reading failed, please try again later");
    }


    /**
     * fr--Une fois cette autorisation refusée, certaines fonctionnalités d'app ne seront pas disponibles. voulez-vous postuler à nouveau?
     * es--Después de rechazar este permiso, no podrá usar algunas de las funciones de la aplicación. ¿desea volver a solicitarlo?
     * en--After this permission is denied, some functions of app will not be used. Do you want to apply again?
     * @return
     */
    public static String getAgainApplyPrompt(String cn) {
        // Only the Chinese text comes from the caller; the three other languages use the long
        // fixed prompt.
        return getTranslateText(cn,"Une fois cette autorisation refusée, certaines fonctionnalités d'app ne seront pas disponibles. voulez-vous postuler à nouveau?","Después de rechazar este permiso, no podrá usar algunas de las funciones de la aplicación. ¿desea volver a solicitarlo?","After this permission is denied, some functions of app will not be used. Do you want to apply again?");
    }

    /**
     * fr--Vous devez disposer de cette autorisation pour pouvoir utiliser les fonctionnalités d'app. Si vous refusez, vous ne pourrez pas utiliser les fonctionnalités de cette application app
     * es--Este permiso debe estar autorizado para usar la función de la aplicación; Si se rechaza, las funciones de esta aplicación no estarán disponibles
     * en--You need to authorize this permission to use the functions of app; If you refuse, you will not be able to use the functions of this app
     * @return
     */
    public static String getPermissionsPrompt(String cn) {
        return getTranslateText(cn,"Vous devez disposer de cette autorisation pour pouvoir utiliser les fonctionnalités d'app. Si vous refusez, vous ne pourrez pas utiliser les fonctionnalités de cette application app","Este permiso debe estar autorizado para usar la función de la aplicación; Si se rechaza, las funciones de esta aplicación no estarán disponibles","You need to authorize this permission to use the functions of app; If you refuse, you will not be able to use the functions of this app");
    }
}
