package com.installshield.wizard;

import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.file.FileService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the installer framework: the wizard that holds the beans, the host's values and
 * its services. The host's values are the settings that its builder and panels would give; a
 * bean's properties come from the settings named "beanId.property".
 */
public class Wizard {

    private static final Pattern VARIABLE = Pattern.compile("\\$([WPDL])\\(([^)]*)\\)");

    private final Properties settings;
    private final Map<String, Object> beans = new HashMap<>();
    private final WizardUI ui = new WizardUI();
    private final WizardServices services = new WizardServices();
    private final FileService fileService = new FileService();
    private final RegistryService registryService = new RegistryService();
    private Integer exitCode;

    public Wizard(Properties settings) {
        this.settings = settings;
    }

    /** Takes in a bean under its id and gives it the properties that the settings hold for it. */
    public void add(String id, WizardBean bean) throws Exception {
        bean.setWizard(this);
        beans.put(id, bean);
        Properties own = new Properties();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(id + ".")) {
                own.setProperty(key.substring(id.length() + 1), settings.getProperty(key));
            }
        }
        setProperties(bean, own);
    }

    /** Sets each bean property named in values, for String, int and long properties. */
    public static void setProperties(Object bean, Properties values) throws Exception {
        for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
            String value = values.getProperty(p.getName());
            if (value == null || p.getWriteMethod() == null) {
                continue;
            }
            Class<?> type = p.getPropertyType();
            Object arg = type == int.class ? Integer.valueOf(value.trim())
                    : type == long.class ? Long.valueOf(value.trim()) : value;
            p.getWriteMethod().invoke(bean, arg);
        }
    }

    /**
     * Replaces $W(bean.property) and $P(bean.property) with the bean's property, or the setting of
     * that name where no such bean was added; $D(temp) with the temp directory, other $D(name) with
     * the setting; $L(bundle,key) with the text of the resource bundle. The rest stays as it is.
     */
    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = VARIABLE.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(value(m.group(1), m.group(2))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private String value(String kind, String name) {
        if (kind.equals("L")) {
            String[] parts = name.split(",", 2);
            return ResourceBundle.getBundle(parts[0].trim()).getString(parts[1].trim());
        }
        if (kind.equals("D") && name.equals("temp")) {
            String tmp = System.getenv("TMPDIR");
            return tmp != null && !tmp.isEmpty() ? tmp : System.getProperty("java.io.tmpdir");
        }
        int dot = name.indexOf('.');
        Object bean = dot > 0 ? beans.get(name.substring(0, dot)) : null;
        if (bean != null) {
            try {
                for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                    if (p.getName().equals(name.substring(dot + 1)) && p.getReadMethod() != null) {
                        return String.valueOf(p.getReadMethod().invoke(bean));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + name, e);
            }
        }
        return settings.getProperty(name, "");
    }

    public Object getService(String name) {
        if (name.equals("fileService")) {
            return fileService;
        }
        if (name.equals("registryService")) {
            return registryService;
        }
        throw new IllegalArgumentException("no service " + name);
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardUI getUserInterface() {
        return ui;
    }

    public void exit(int code) {
        exitCode = code;
        System.out.println("[exit] " + code);
    }

    /** The code given to exit, or null while the wizard goes on. */
    public Integer getExitCode() {
        return exitCode;
    }
}
